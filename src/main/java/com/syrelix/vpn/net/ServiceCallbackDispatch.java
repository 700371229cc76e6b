/*
 * Picks one of four two-argument static targets by K, which is fixed at construction, and returns
 * its result. The argument types must match the chosen case or the casts throw ClassCastException:
 * two Integers for K 0, a Long and a String for K 1, and a String and a Throwable for any other K.
 */
package com.syrelix.vpn.net;

import com.syrelix.vpn.vpn.SyrelixVpnService;
import com.syrelix.vpn.vpn.NativeLifecycle;

import kotlin.jvm.functions.Function2;

/**
 * Function2 for pinger, service and native lifecycle callbacks, target selected by K.
 */
public final class ServiceCallbackDispatch implements Function2 {
    public final int K;
    public ServiceCallbackDispatch(int k) { this.K = k; }
    @Override public final Object invoke(Object p1, Object p2) {
        switch (K) {
            case 0: return Pinger.combine((Integer) p1, (Integer) p2);
            case 1: return SyrelixVpnService.onTimedMessage((Long) p1, (String) p2);
            case 2: return NativeLifecycle.logWarning((String) p1, (Throwable) p2);
            default: return NativeLifecycle.ignoreError((String) p1, (Throwable) p2);
        }
    }
}
