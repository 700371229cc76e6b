/*
 * Defers one of two calls on a captured target and payload. It either stores a session through
 * ControlApi or unregisters a PhysicalInternetCallback from a ConnectivityManager.
 */
package com.syrelix.vpn.account;

import android.net.ConnectivityManager;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/* Deferred control API or connectivity call; the selector picks which one runs. */
public final class ControlApiThunk implements Function0 {
    public final int selector;
    public final Object target;
    public final Object payload;

    public ControlApiThunk(
        int selector,
        Object target,
        Object payload
    ) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
    }

    /* Invoke the wrapped runtime callback for this thunk. */
    @Override
    public final Object invoke() {
        // Selectors 0 and 1 make the same storeSession call with the same casts. Any other value
        // needs target to be a ConnectivityManager and payload a PhysicalInternetCallback, or the
        // cast throws ClassCastException.
        switch (selector) {
            case 0: {
                JSONObject json = (JSONObject) payload;
                return ControlApi.storeSession((ControlApi) target, json);
            }
            case 1:
                return ControlApi.storeSession((ControlApi) target, (JSONObject) payload);
            default: {
                return FluentHomeKt$rememberPhysicalInternet$1$1.unregisterCallback((ConnectivityManager) target, (PhysicalInternetCallback) payload);
            }
        }
    }
}
