/*
 * Routes a one-argument callback to the captured SyrelixVpnService. Kind 0 takes an int, kind 1 an
 * array of networks, and any other kind a boolean. The service goes first and the converted
 * argument second.
 */
package com.syrelix.vpn.vpn;

import android.net.Network;

import kotlin.jvm.functions.Function1;

public final class VpnCallbackHandler implements Function1 {
    public final int kind;
    public final SyrelixVpnService service;

    public VpnCallbackHandler(SyrelixVpnService syrelixVpnService, int i) {
        this.kind = i;
        this.service = syrelixVpnService;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Unboxing needs a non-null Integer; null throws a NullPointerException and other
                // types a ClassCastException.
                int intValue = (Integer) obj;
                return SyrelixVpnService$startTunnel$4.protectFd(this.service, intValue);
            case 1:
                return SyrelixVpnService.onNetworksChanged(this.service, (Network[]) obj);
            default:
                // A null here also fails on unboxing, so the caller must supply a real Boolean.
                boolean booleanValue = (Boolean) obj;
                return SyrelixVpnService.setAutoReconnect(this.service, booleanValue);
        }
    }
}
