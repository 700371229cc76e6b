package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

/* Account root supplier bound to the view model. */
public final class AccountViewModelSupplier implements Function0 {
    /**
     * Selector 0 routes to AccountRootKt$AccountRoot$5.a, and 1 and 2 route to v and b. Any other
     * value routes to L. Each receives model, then handle.
     */
    public final int selector;
    public final AccountViewModel model;
    public final b0_2 handle;

    public AccountViewModelSupplier(
        AccountViewModel model,
        b0_2 handle,
        int selector
    ) {
        this.selector = selector;
        this.model = model;
        this.handle = handle;
    }

    /* Implements Function0.invoke. */
    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: {
                return AccountRootKt$AccountRoot$5.a(model, handle);
            }
            case 1:
                return AccountRootKt.v(model, handle);
            case 2:
                return AccountRootKt.b(model, handle);
            default: {
                return AccountRootKt.L(model, handle);
            }
        }
    }
}
