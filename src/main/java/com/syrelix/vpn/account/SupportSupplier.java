package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/* Support or account root action bound to the view model; the selector picks which one runs. */
public final class SupportSupplier implements Function0 {
    /**
     * Selector 0 calls AccountRootKt$Support$1$1.openTicket and 1 calls declarePaid. Any other value
     * calls requestNode. All receive model before json.
     */
    public final int selector;
    public final AccountViewModel model;
    public final JSONObject json;

    /**
     * Selector is the last constructor parameter.
     */
    public SupportSupplier(
        AccountViewModel model,
        JSONObject json,
        int selector
    ) {
        this.selector = selector;
        this.model = model;
        this.json = json;
    }

    /* Implements Function0.invoke. */
    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: {
                return AccountRootKt$Support$1$1.openTicket(model, json);
            }
            case 1:
                return AccountRootKt.declarePaid(model, json);
            default: {
                return AccountRootKt.requestNode(model, json);
            }
        }
    }
}
