/*
 * Defers one of three actions over two values and a model. The selector decides both the casts and
 * the callee.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

/* Plans, support or control API action; the selector picks which one runs. */
public final class PlansSupplier implements Function0 {
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object model;

    /**
     * Takes model first but always sets selector 1, where model must be an AccountViewModel. The
     * general constructor takes model last.
     */
    public PlansSupplier(
        AccountViewModel model,
        b0_2 first,
        b0_2 second
    ) {
        this.selector = 1;
        this.model = model;
        this.first = first;
        this.second = second;
    }

    public PlansSupplier(
        Object first,
        Object second,
        Object model,
        int selector
    ) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.model = model;
    }

    /* Implements Function0.invoke. */
    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: {
                // All three values are b0_2 here, and model is passed last.
                b0_2 model = (b0_2) this.model;
                return AccountRootKt$Plans$2.acknowledgeReplacement((b0_2) first, (b0_2) second, model);
            }
            case 1: {
                b0_2 second = (b0_2) this.second;
                return AccountRootKt$Support$1$1.send((AccountViewModel) model, (b0_2) first, second);
            }
            default: {
                // Any other selector reads first as ControlApi, second as String and model as
                // ApiFailure before calling refresh.
                ApiFailure failure = (ApiFailure) model;
                return ControlApi.refresh((ControlApi) first, (String) second, failure);
            }
        }
    }
}
