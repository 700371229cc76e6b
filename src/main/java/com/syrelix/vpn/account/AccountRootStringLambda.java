package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function1;

import r0.b0_2;

/* Account root text callback over two state holders; the selector picks which one runs. */
public final class AccountRootStringLambda implements Function1 {
    /**
     * Selector 0 calls setClearing and anything else calls setTrimmedClearing. Both receive first
     * before second, so swapping the constructor arguments swaps them in both calls.
     */
    public final int selector;
    public final b0_2 first;
    public final b0_2 second;

    public AccountRootStringLambda(
        b0_2 first,
        b0_2 second,
        int selector
    ) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0) {
        int selector = this.selector;
        // A non-String argument throws before dispatch. Null passes the cast.
        String text = (String) p0;
        switch (selector) {
            case 0:
                return AccountRootKt.setClearing(first, second, text);
            default: {
                return AccountRootKt.setTrimmedClearing(first, second, text);
            }
        }
    }
}
