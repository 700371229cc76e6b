/*
 * Binds one SyrelixVpnService to one of its static lifecycle operations, so that operation can be
 * passed as a Function0. The kind picks the operation: stop, restart, reload config, reset
 * network, notify status or refresh proxy.
 */
package com.syrelix.vpn.vpn;

import kotlin.jvm.functions.Function0;

public final class VpnServiceThunk implements Function0 {
    public final int kind;
    public final SyrelixVpnService service;

    public VpnServiceThunk(SyrelixVpnService syrelixVpnService, int i) {
        this.kind = i;
        this.service = syrelixVpnService;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SyrelixVpnService.stopTunnel(this.service);
            case 1:
                return SyrelixVpnService.restartTunnel(this.service);
            case 2:
                return SyrelixVpnService.reloadConfig(this.service);
            case 3:
                return SyrelixVpnService.resetNetwork(this.service);
            case 4:
                return SyrelixVpnService.notifyStatus(this.service);
            case 5:
                return SyrelixVpnService.refreshProxy(this.service);
            // Kind 6, and any kind outside 0–5 including negatives, shuts the service down. A
            // wrong selector therefore stops the service rather than failing.
            default:
                return SyrelixVpnService.shutdownService(this.service);
        }
    }
}
