/*
 * Turns one integer, fixed at construction, into a choice among twenty single-argument targets, so
 * one class can stand in for many Function1 values. invoke casts its argument to the type the
 * selected target takes and returns that target's result unchanged. Most targets take an
 * AccountState, but some take an i1.w_2, an H0.d_2, a JSONObject or a Byte. The class keeps no
 * state beyond K.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Function1 whose target is selected by K: account state updates and a few
 * helpers that share this class.
 */
public final class AccountStateDispatch implements Function1 {
    /**
     * K is read on every call. Values 0 to 18 pick a named case, and any other value, negatives
     * included, reaches ControlApi.formatHexByte.
     */
    public final int K;
    public AccountStateDispatch(int k) { this.K = k; }
    @Override public final Object invoke(Object p1) {
        switch (K) {
            case 0: return DeclarePaymentAction.Companion.withPaymentNotice((AccountState) p1);
            case 1: return DisconnectAction.Companion.resetAccountState((AccountState) p1);
            case 2: return LogoutCoroutine.resetAccountState((AccountState) p1);
            case 3: return ReplaceDeviceCoroutineKt.withTransferStarted((AccountState) p1);
            case 4: return ReplaceDeviceCoroutineKt.withTransferSucceeded((AccountState) p1);
            case 5: return ReplaceDeviceCoroutineKt.withTransferCleared((AccountState) p1);
            case 6: return RequestConnectionCoroutineKt.withErrorCleared((AccountState) p1);
            case 7: return ResendCoroutineKt.withResendCodeMessage((AccountState) p1);
            case 8: return ResetCoroutineKt.withPasswordResetMessage((AccountState) p1);
            case 9: return AccountViewModelTaskKt.startLoading((AccountState) p1);
            case 10: return AccountViewModelTaskKt.stopLoading((AccountState) p1);
            case 11: return AccountViewModelVerifyKt.showEmailVerified((AccountState) p1);
            // From this case onward the argument is no longer an AccountState, so passing a state
            // here throws ClassCastException when invoked.
            case 12: return FluentHomeKt$FluentHome$1$1$2$1.applyCardSemantics((i1.w_2) p1);
            case 13: return FluentHomeKt$FluentHome$1$1$2$1.createGlowDrawCache((H0.d_2) p1);
            case 14: return FluentHomeKt$FluentHome$1$1$4.nodeId((JSONObject) p1);
            case 15: return AccountViewModel.cancelReplacementState((AccountState) p1);
            case 16: return AccountViewModel.replacementPending((AccountState) p1);
            case 17: return AccountViewModel.reconnectNotice((AccountState) p1);
            case 18: return AccountViewModel.toHex((Byte) p1);
            default: return ControlApi.formatHexByte((Byte) p1);
        }
    }
}
