/*
 * Defers one of three plan or sign-up actions that share a model, three b0_2 holders and a fourth
 * value kept in json. The first constructor always sets selector 1 and stores a b0_2 in json. The
 * second takes any selector and stores a JSONObject there. Invoke then casts model and json to
 * what the chosen branch needs.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import r0.b0_2;

/* Plans or account root action over three state holders; the selector picks which one runs. */
public final class AccountPlansSupplier implements Function0 {
    public final int selector;
    public final Object model;
    public final b0_2 first;
    public final b0_2 second;
    public final b0_2 third;
    /**
     * Typed Object because it holds a b0_2 from the first constructor and a JSONObject from the
     * second.
     */
    public final Object json;

    public AccountPlansSupplier(
        AccountViewModel model,
        b0_2 first,
        b0_2 second,
        b0_2 third,
        b0_2 json
    ) {
        this.selector = 1;
        this.model = model;
        this.first = first;
        this.second = second;
        this.third = third;
        this.json = json;
    }

    public AccountPlansSupplier(
        Object model,
        JSONObject json,
        b0_2 first,
        b0_2 second,
        b0_2 third,
        int selector
    ) {
        this.selector = selector;
        this.model = model;
        this.json = json;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /* Implements Function0.invoke. */
    @Override
    public final Object invoke() {
        // Selector 1 casts json to b0_2, so it works only with a value built by the first
        // constructor. Selector 0 reads model as AccountViewModel, and any other selector reads it
        // as AccountState.
        switch (selector) {
            case 0: {
                JSONObject json = (JSONObject) this.json;
                b0_2 first = this.first;
                return AccountRootKt$Plans$4$1.preparePayment((AccountViewModel) model, json, first, second, third);
            }
            case 1: {
                b0_2 first = this.first;
                b0_2 second = this.second;
                // Unlike the other two branches, json goes last here, after the three holders.
                return AccountRootKt.signUp((AccountViewModel) model, first, second, third, (b0_2) json);
            }
            default: {
                JSONObject json = (JSONObject) this.json;
                b0_2 first = this.first;
                return AccountRootKt.choosePlan((AccountState) model, json, first, second, third);
            }
        }
    }
}
