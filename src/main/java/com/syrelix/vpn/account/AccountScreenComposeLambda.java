package com.syrelix.vpn.account;

import com.syrelix.vpn.ui.screens.HomeScreenKt;
import com.syrelix.vpn.ui.screens.SettingsScreenKt;

import kotlin.jvm.functions.Function2;

import r0.m_2;

/* Composable screen callback without captured state; the selector picks which screen. */
public final class AccountScreenComposeLambda implements Function2 {
    /**
     * Selector 0 calls AccountRootKt.brandRestart and 1 calls HomeScreenKt.renderNoServerSelected.
     * Any other value calls SettingsScreenKt.renderRowDivider.
     */
    public final int selector;
    public final int index;

    public AccountScreenComposeLambda(
        int index,
        int selector
    ) {
        this.selector = selector;
        this.index = index;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0, Object p1) {
        int selector = this.selector;
        m_2 composer = (m_2) p0;
        // p1 must be a non-null Integer, or unboxing throws before any branch runs.
        int changed = (Integer) p1;
        int index = this.index;
        switch (selector) {
            case 0:
                return AccountRootKt.brandRestart(index, composer, changed);
            case 1:
                return HomeScreenKt.renderNoServerSelected(index, composer, changed);
            default: {
                return SettingsScreenKt.renderRowDivider(index, composer, changed);
            }
        }
    }
}
