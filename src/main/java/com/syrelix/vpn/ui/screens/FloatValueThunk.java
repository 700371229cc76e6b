/*
 * Wraps one float as a no-argument function, so the value can be handed on later. On invoke, the
 * stored kind picks which of two static methods gets that float; kind 0 goes to identityProgress.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function0;

public final class FloatValueThunk implements Function0 {
    public final int kind;
    public final float value;

    public FloatValueThunk(float f, int i) {
        this.kind = i;
        this.value = f;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ImportScreenKt$SubscriptionCard$1.identityProgress(this.value);
            // Any kind other than 0 ends up here, not only 1.
            default:
                return ServersScreenKt$SubscriptionUsageStrip$1.identity(this.value);
        }
    }
}
