/*
 * Replays one of two fluent home controls with the same captured flags, callback and count. The
 * selector decides the renderer and how source is cast.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import r0.m_2;

/* Composable callback for the fluent home content; the selector picks which one runs. */
public final class FluentHomeContentLambda implements Function2 {
    public final int selector;
    public final Object source;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final Function0 callback;
    public final int count;

    public FluentHomeContentLambda(
        Object source,
        boolean flagOne,
        boolean flagTwo,
        Function0 callback,
        int count,
        int selector
    ) {
        this.selector = selector;
        this.source = source;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.callback = callback;
        this.count = count;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both branches pass flagOne before flagTwo, then callback, count, the m_2 argument and
        // the unboxed Integer. Only the source type and the target function differ.
        switch (selector) {
            case 0: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                Function0 callback = this.callback;
                int count = this.count;
                // Source must be a String here, so selector 0 with a JSONObject source throws
                // ClassCastException.
                return FluentHomeKt.connectControlRestart((String) source, flagOne, flagTwo, callback, count, composer, changed);
            }
            default: {
                m_2 composer = (m_2) p0;
                int changed = (Integer) p1;
                Function0 callback = this.callback;
                int count = this.count;
                // Any selector other than 0 lands here and needs source to be a JSONObject.
                return FluentHomeKt.fluentServerRestart((JSONObject) source, flagOne, flagTwo, callback, count, composer, changed);
            }
        }
    }
}
