/*
 * Defers a connection toggle, passing the captured flag, view model and JSONObject unchanged to
 * one of two toggleConnection helpers.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/* Dashboard or fluent home action; the selector picks which one runs. */
public final class DashboardSupplier implements Function0 {
    public final int selector;
    public final boolean flag;
    public final AccountViewModel model;
    public final JSONObject json;

    public DashboardSupplier(
        boolean flag,
        AccountViewModel model,
        JSONObject json,
        int selector
    ) {
        this.selector = selector;
        this.flag = flag;
        this.model = model;
        this.json = json;
    }

    /* Implements Function0.invoke. */
    @Override
    public final Object invoke() {
        // Selector 0 uses the dashboard helper and every other value uses the fluent home one. The
        // arguments and their order are the same in both, so only the selector decides which runs.
        switch (selector) {
            case 0: {
                JSONObject json = this.json;
                return AccountRootKt$Dashboard$1$2.toggleConnection(flag, model, json);
            }
            default: {
                JSONObject json = this.json;
                return FluentHomeKt$FluentHome$1$1$2$1.toggleConnection(flag, model, json);
            }
        }
    }
}
