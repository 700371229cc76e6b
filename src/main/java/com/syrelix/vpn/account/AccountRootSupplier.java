package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import r0.Z_2;
import r0.b0_2;

/* Account root supplier. */
public final class AccountRootSupplier implements Function0 {
    /**
     * Selector 0 calls toSignUp and any other value calls toSignIn. Both receive the holders as
     * first, second, third, so constructor order matters.
     */
    public final int selector;
    public final Z_2 scope;
    public final b0_2 first;
    public final b0_2 second;
    public final b0_2 third;

    public AccountRootSupplier(
        Z_2 scope,
        b0_2 first,
        b0_2 second,
        b0_2 third,
        int selector
    ) {
        this.selector = selector;
        this.scope = scope;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /* Implements Function0.invoke. */
    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return AccountRootKt.toSignUp(scope, first, second, third);
            default: {
                return AccountRootKt.toSignIn(scope, first, second, third);
            }
        }
    }
}
