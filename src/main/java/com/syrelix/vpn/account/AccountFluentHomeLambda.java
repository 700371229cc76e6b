/*
 * Captures fourteen home-screen values at construction and replays them on each invoke into
 * FluentHomeKt.fluentHomeItems, with the one runtime argument appended last.
 */
package com.syrelix.vpn.account;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import a0.t_2;
import r0.b0_2;
import r0.d1_2;

/* Callback that forwards its captured home screen values to FluentHomeKt.fluentHomeItems. */
public final class AccountFluentHomeLambda implements Function1 {
    /**
     * There is no selector. Every invoke passes all fourteen captured values, then the argument,
     * to FluentHomeKt.fluentHomeItems in this exact order.
     */
    public final List items;
    public final Function0 onClick;
    public final String title;
    public final boolean enabled;
    public final JSONObject primary;
    public final boolean highlighted;
    public final JSONObject secondary;
    public final AccountViewModel model;
    public final AccountState state;
    public final JSONObject detail;
    public final String label;
    public final b0_2 source;
    public final d1_2 target;
    public final String tag;

    /**
     * Parameter order matches both the field order and the call order in invoke, so adding or
     * moving a captured value means changing all three places together.
     */
    public AccountFluentHomeLambda(
        List items,
        Function0 onClick,
        String title,
        boolean enabled,
        JSONObject primary,
        boolean highlighted,
        JSONObject secondary,
        AccountViewModel model,
        AccountState state,
        JSONObject detail,
        String label,
        b0_2 source,
        d1_2 target,
        String tag
    ) {
        this.items = items;
        this.onClick = onClick;
        this.title = title;
        this.enabled = enabled;
        this.primary = primary;
        this.highlighted = highlighted;
        this.secondary = secondary;
        this.model = model;
        this.state = state;
        this.detail = detail;
        this.label = label;
        this.source = source;
        this.target = target;
        this.tag = tag;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0) {
        // The argument must be a t_2, or a ClassCastException is thrown before fluentHomeItems is
        // reached. A null passes through the cast unchanged.
        t_2 flow = (t_2) p0;
        // All fields are final, so repeated invokes forward the same captured values and only flow
        // changes between calls.
        return FluentHomeKt.fluentHomeItems(items, onClick, title, enabled, primary, highlighted, secondary, model, state, detail, label, source, target, tag, flow);
    }
}
