package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function1;

/**
 * Function1 on AccountState that also passes a captured text, target selected by K.
 */
public final class AccountTextDispatch implements Function1 {
    public final int K;
    public final String text;
    public AccountTextDispatch(String text, int k) { this.K = k; this.text = text; }
    @Override public final Object invoke(Object p1) {
        // The cast runs before the switch, so every K requires an AccountState argument.
        AccountState state = (AccountState) p1;
        // Every branch gets the captured text and the state; any K other than 0 to 3 calls
        // withLoggedInEmail.
        switch (K) {
            case 0: return ForgotPasswordAction.Companion.withForgotNotice(text, state);
            case 1: return LoginCoroutine.withLoginEmail(state, text);
            case 2: return OpenTicketCoroutine.selectTicket(state, text);
            case 3: return RegisterCoroutine.withVerificationSent(state, text);
            default: return RegisterCoroutine.withLoggedInEmail(state, text);
        }
    }
}
