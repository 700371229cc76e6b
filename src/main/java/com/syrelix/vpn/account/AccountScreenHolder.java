/*
 * Stores up to three captured values plus an index. On each invoke it casts them to the types one
 * of five screen renderers expects and passes the m_2 and Integer arguments after the index. The
 * selector decides both the renderer and how first, second and third are read, so a holder built
 * for one selector cannot be reused for another.
 */
package com.syrelix.vpn.account;

import com.syrelix.vpn.data.NetworkAction;
import com.syrelix.vpn.ui.AppRootKt;
import com.syrelix.vpn.ui.MainViewModel;
import com.syrelix.vpn.ui.screens.HomeScreenKt;
import com.syrelix.vpn.ui.screens.SettingsScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import r0.m_2;
import D0.o_2;

/* Composable screen callback with three captured values; the selector picks which screen. */
public final class AccountScreenHolder implements Function2 {
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int index;

    public AccountScreenHolder(
        Object first,
        Object second,
        Object third,
        int index,
        int selector
    ) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
    }

    /**
     * Parameters come as first, third, second. Branches 2 and 3 pass third before second, so these
     * constructor arguments reach the renderer in the order they were given.
     */
    public AccountScreenHolder(
        Object first,
        Function0 third,
        Function0 second,
        int index,
        int selector
    ) {
        this.selector = selector;
        this.first = first;
        this.third = third;
        this.second = second;
        this.index = index;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // Every branch casts p1 to Integer and unboxes it. A null second argument throws
        // NullPointerException, and a non-Integer one throws ClassCastException.
        switch (selector) {
            case 0: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                Function0 third = (Function0) this.third;
                int index = this.index;
                // Reads first as AccountViewModel, second as AccountState and third as Function0.
                return AccountRootKt.accountPageRestart((AccountViewModel) first, (AccountState) second, third, index, composer, changed);
            }
            case 1: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                o_2 third = (o_2) this.third;
                int index = this.index;
                return AccountRootKt.labelValueRestart((String) first, (String) second, third, index, composer, changed);
            }
            case 2: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                Function0 second = (Function0) this.second;
                int index = this.index;
                // Here third goes before second, the reverse of branches 0, 1 and 4.
                return AppRootKt.renderAppRoot((MainViewModel) first, (Function0) third, second, index, composer, changed);
            }
            case 3: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                Function0 second = (Function0) this.second;
                int index = this.index;
                return HomeScreenKt.renderKillSwitchBanner((String) first, (Function0) third, second, index, composer, changed);
            }
            default: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                Function1 third = (Function1) this.third;
                int index = this.index;
                // Any selector above 3 or below 0 lands here and reads third as a Function1 rather
                // than a Function0.
                return SettingsScreenKt.renderNetworkChoice((String) first, (NetworkAction) second, third, index, composer, changed);
            }
        }
    }
}
