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
        // The captured text always goes first and the state second; any K other than 0 to 3 calls
        // withLoggedInEmail.
        switch (K) {
            case 0: return AccountViewModel$forgot$1.withForgotNotice(text, state);
            case 1: return AccountViewModel$login$1.applyLoginEmail(text, state);
            case 2: return AccountViewModel$openTicket$1.selectTicket(text, state);
            case 3: return AccountViewModel$register$1.withVerificationSent(text, state);
            default: return AccountViewModel$register$1.withLoggedInEmail(text, state);
        }
    }
}
