/*
 * Replays a fluent home block or a usage tile from captured values. It casts the four Object
 * fields according to the selector and passes count, then the m_2 and Integer arguments, last.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import r0.m_2;
import D0.o_2;

/* Composable callback for fluent home blocks; the selector picks which one runs. */
public final class FluentHomeBlockLambda implements Function2 {
    public final int selector;
    public final Object model;
    public final Object state;
    public final Object action;
    public final Object callback;
    public final int count;

    public FluentHomeBlockLambda(
        Object model,
        Object state,
        Object action,
        Object callback,
        int count,
        int selector
    ) {
        this.selector = selector;
        this.model = model;
        this.state = state;
        this.action = action;
        this.callback = callback;
        this.count = count;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // Selector 0 needs AccountViewModel, AccountState, Function0 and Function0 in model,
        // state, action and callback. Any other selector needs String, JSONObject, String and o_2
        // in those same fields, so the field names fit only the first branch.
        switch (selector) {
            case 0: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                Function0 callback = (Function0) this.callback;
                int count = this.count;
                return FluentHomeKt.fluentHomeRestart((AccountViewModel) model, (AccountState) state, (Function0) action, callback, count, composer, changed);
            }
            default: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                // The callback is cast to o_2 here, not to Function0 as in branch 0.
                o_2 callback = (o_2) this.callback;
                int count = this.count;
                return FluentHomeKt.usageTileRestart((String) model, (JSONObject) state, (String) action, callback, count, composer, changed);
            }
        }
    }
}
