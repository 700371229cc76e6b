/*
 * Defers a call on one captured object. Kinds 0, 1 and 2 stop, start or check an
 * UpstreamNetworkMonitor; any other kind reads a stored snapshot through ConnectionSnapshotStore,
 * with the same object used as a Context.
 */
package com.syrelix.vpn.vpn;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class MonitorThunk implements Function0 {
    public final int kind;
    /**
     * The runtime type must match the kind, because each branch casts target and a mismatch throws
     * a ClassCastException when invoke runs.
     */
    public final Object target;

    public MonitorThunk(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UpstreamNetworkMonitor.stopMonitor((UpstreamNetworkMonitor) this.target);
            case 1:
                return UpstreamNetworkMonitor.startMonitor((UpstreamNetworkMonitor) this.target);
            case 2:
                return UpstreamNetworkMonitor.checkMonitor((UpstreamNetworkMonitor) this.target);
            default:
                return ConnectionSnapshotStore.readSnapshot((Context) this.target);
        }
    }
}
