package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import r0.m_2;

/* Composable account root or summary callback with two captured values. */
public final class AccountSummaryComposeLambda implements Function2 {
    /**
     * Selector 0 expects a JSONObject and a Function0. Any other value expects two Strings for
     * AccountSummaryKt.summaryRowRestart.
     */
    public final int selector;
    public final Object first;
    public final Object second;
    public final int index;

    /**
     * The order is index, selector, then the two captured values.
     */
    public AccountSummaryComposeLambda(
        int index,
        int selector,
        Object first,
        Object second
    ) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0, Object p1) {
        int selector = this.selector;
        m_2 composer = (m_2) p0;
        // A null or non-Integer second argument throws for both branches.
        int changed = (Integer) p1;
        switch (selector) {
            case 0: {
                Function0 second = (Function0) this.second;
                int index = this.index;
                return AccountRootKt.nodeRowRestart((JSONObject) first, second, index, composer, changed);
            }
            default: {
                String second = (String) this.second;
                int index = this.index;
                return AccountSummaryKt.summaryRowRestart((String) first, second, index, composer, changed);
            }
        }
    }
}
