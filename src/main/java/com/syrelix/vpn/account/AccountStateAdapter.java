/*
 * Turns an AccountState update into a call on one of three handlers. The selector also decides how
 * the captured target and payload are cast.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/* Account state update callback; the selector picks which view-model handler runs. */
public final class AccountStateAdapter implements Function1 {
    public final int selector;
    public final Object target;
    public final Object payload;

    public AccountStateAdapter(
        int selector,
        Object target,
        Object payload
    ) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
    }

    /* Invoke the wrapped runtime callback for this adapter. */
    @Override
    public final Object invoke(Object update) {
        // Selectors 0 and 1 both need an AccountViewModel target and an Exception payload and
        // differ only in the handler. Any other selector needs both to be JSONObjects.
        switch (selector) {
            case 0: {
                Exception error = (Exception) payload;
                AccountState state = (AccountState) update;
                // In all three calls the incoming update goes first, ahead of the captured values.
                return RequestConnectionCoroutineKt.withConnectionError(state, (AccountViewModel) target, error);
            }
            case 1: {
                Exception error = (Exception) payload;
                AccountState state = (AccountState) update;
                return AccountViewModelTaskKt.applyError(state, (AccountViewModel) target, error);
            }
            default: {
                AccountState state = (AccountState) update;
                return PurchaseCoroutine.withOrder(state, (JSONObject) target, (JSONObject) payload);
            }
        }
    }
}
