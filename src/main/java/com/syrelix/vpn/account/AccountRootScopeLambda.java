package com.syrelix.vpn.account;

import f0.P_2;

import I0.q_2;

import kotlin.jvm.functions.Function1;

/* Account root callback taking a scope argument; the selector picks which one runs. */
public final class AccountRootScopeLambda implements Function1 {
    /**
     * Only 0 picks AccountRootKt.focusNext. Every other value, negatives included, picks
     * AccountRootKt.focusDone.
     */
    public final int selector;
    public final q_2 source;

    public AccountRootScopeLambda(
        q_2 source,
        int selector
    ) {
        this.selector = selector;
        this.source = source;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0) {
        int selector = this.selector;
        q_2 source = this.source;
        // The argument must be a P_2. The cast runs before either branch.
        P_2 scope = (P_2) p0;
        switch (selector) {
            case 0:
                return AccountRootKt.focusNext(source, scope);
            default: {
                return AccountRootKt.focusDone(source, scope);
            }
        }
    }
}
