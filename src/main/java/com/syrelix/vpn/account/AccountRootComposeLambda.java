package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function2;

import r0.m_2;

/* Composable account root callback; the selector picks which one runs. */
public final class AccountRootComposeLambda implements Function2 {
    /**
     * Selectors 0, 1 and 2 map to signInRestart, plansRestart and supportRestart, and every other
     * value maps to dashboardRestart. All share one argument list.
     */
    public final int selector;
    public final AccountViewModel model;
    public final AccountState state;
    public final int index;

    /**
     * Selector is the last constructor parameter.
     */
    public AccountRootComposeLambda(
        AccountViewModel model,
        AccountState state,
        int index,
        int selector
    ) {
        this.selector = selector;
        this.model = model;
        this.state = state;
        this.index = index;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0, Object p1) {
        int selector = this.selector;
        // Both casts run before the switch. A wrong composer type, or a null or non-Integer second
        // argument, fails for every selector.
        m_2 composer = (m_2) p0;
        int changed = (Integer) p1;
        switch (selector) {
            case 0: {
                AccountState state = this.state;
                int index = this.index;
                return AccountRootKt.signInRestart(model, state, index, composer, changed);
            }
            case 1: {
                AccountState state = this.state;
                int index = this.index;
                return AccountRootKt.plansRestart(model, state, index, composer, changed);
            }
            case 2: {
                AccountState state = this.state;
                int index = this.index;
                return AccountRootKt.supportRestart(model, state, index, composer, changed);
            }
            default: {
                AccountState state = this.state;
                int index = this.index;
                return AccountRootKt.dashboardRestart(model, state, index, composer, changed);
            }
        }
    }
}
