package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

/* Account root supplier bound to the view model. */
public final class AccountViewModelSupplier implements Function0 {
    /**
     * Selector 0 routes to AccountRootKt$AccountRoot$5.transfer, and 1 and 2 route to verifyCode and
     * sendRecovery. Any other value routes to replaceDevice. Each receives model, then handle.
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
                return AccountRootKt$AccountRoot$5.transfer(model, handle);
            }
            case 1:
                return AccountRootKt.verifyCode(model, handle);
            case 2:
                return AccountRootKt.sendRecovery(model, handle);
            default: {
                return AccountRootKt.replaceDevice(model, handle);
            }
        }
    }
}
