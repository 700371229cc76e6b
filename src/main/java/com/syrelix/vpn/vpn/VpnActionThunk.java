/*
 * Defers one of three actions built from two untyped captures. Kind 0 writes a JSONObject snapshot
 * for a Context, and kind 1 sends a command string to the service. Any other kind reports a probe
 * verdict to the service.
 */
package com.syrelix.vpn.vpn;

import android.content.Context;

import com.syrelix.vpn.net.ProxyHealthProbe;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class VpnActionThunk implements Function0 {
    public final int kind;
    /**
     * What this holds depends on the kind: a Context for kind 0, the service for kind 1, and the
     * ProxyHealthProbe.Verdict for the default branch. The service therefore sits in first for
     * kind 1 but in second for the default branch.
     */
    public final Object first;
    public final Object second;

    public VpnActionThunk(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ConnectionSnapshotStore.writeSnapshot((Context) this.first, (JSONObject) this.second);
            case 1:
                return SyrelixVpnService.onCommand((SyrelixVpnService) this.first, (String) this.second);
            default:
                // Wrongly ordered captures fail only here, with a ClassCastException.
                return SyrelixVpnService$supervisorHost$1.onProbeVerdict((ProxyHealthProbe.Verdict) this.first, (SyrelixVpnService) this.second);
        }
    }
}
