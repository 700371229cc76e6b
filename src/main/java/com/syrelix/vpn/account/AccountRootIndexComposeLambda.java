package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function2;

import r0.m_2;

/* Composable account root or summary callback; the selector picks which one runs. */
public final class AccountRootIndexComposeLambda implements Function2 {
    /**
     * Selectors 0 to 4 read model as AccountViewModel. Any other value reads it as AccountState
     * for AccountSummaryKt.accountSummaryRestart.
     */
    public final int selector;
    public final Object model;
    public final int index;

    /**
     * The order is index, selector, model, unlike the other lambdas here, so positional calls must
     * follow it.
     */
    public AccountRootIndexComposeLambda(
        int index,
        int selector,
        Object model
    ) {
        this.selector = selector;
        this.model = model;
        this.index = index;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0, Object p1) {
        int selector = this.selector;
        m_2 composer = (m_2) p0;
        int changed = (Integer) p1;
        switch (selector) {
            case 0:
                return AccountRootKt.accountRootRestart((AccountViewModel) model, index, composer, changed);
            case 1:
                return AccountRootKt.verifyEmailRestart((AccountViewModel) model, index, composer, changed);
            case 2:
                return AccountRootKt.refreshButtonRestart((AccountViewModel) model, index, composer, changed);
            case 3:
                return AccountRootKt.logoutButtonRestart((AccountViewModel) model, index, composer, changed);
            case 4:
                return AccountRootKt.transferCancelRestart((AccountViewModel) model, index, composer, changed);
            default: {
                return AccountSummaryKt.accountSummaryRestart((AccountState) model, index, composer, changed);
            }
        }
    }
}
