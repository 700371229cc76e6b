/*
 * Holds a coroutine scope, a Z_2 and a b_2. On invoke it hands them, with the t_2 argument, to one
 * of three AccountRootKt helpers chosen by the selector.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import I0.t_2;
import c0.b_2;
import r0.Z_2;

/* Account root callback bound to a coroutine scope; the selector picks which one runs. */
public final class AccountRootStateLambda implements Function1 {
    public final int selector;
    public final CoroutineScope scope;
    public final Z_2 service;
    public final b_2 store;

    public AccountRootStateLambda(
        CoroutineScope scope,
        Z_2 service,
        b_2 store,
        int selector
    ) {
        this.selector = selector;
        this.scope = scope;
        this.service = service;
        this.store = store;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0) {
        int selector = this.selector;
        t_2 state = (t_2) p0;
        // Selector 0 picks bringEmail, 1 picks bringPassword, and every other value picks
        // bringConfirmation. All three take the same four arguments in the same order.
        switch (selector) {
            case 0:
                return AccountRootKt.bringEmail(scope, service, store, state);
            case 1:
                return AccountRootKt.bringPassword(scope, service, store, state);
            default: {
                return AccountRootKt.bringConfirmation(scope, service, store, state);
            }
        }
    }
}
