/*
 * Two constructors fix kind and store either a ServerConfig or a label in value, along with the
 * latency and the index. invoke forwards them, with the composer r0.m_2 and the boxed Integer
 * flags, to the matching render helper.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.model.ServerConfig;

import kotlin.jvm.functions.Function2;

/**
 * Composable content lambda for the servers screen, taking the composer and
 * the changed flags.
 */
public final class ServerLatencyLambda implements Function2 {
    public final int kind;
    public final long millis;
    public final Object value;
    public final int index;
    public ServerLatencyLambda(ServerConfig cfg, long latency, int i) {
        this.kind = 0; this.value = cfg; this.millis = latency; this.index = i;
    } // kind=0
    /**
     * The argument order here is index, latency, label, unlike the config constructor. value then
     * holds the String, which the default branch casts back.
     */
    public ServerLatencyLambda(int i, long latency, String label) {
        this.kind = 1; this.millis = latency; this.value = label; this.index = i;
    } // kind=1
    @Override public final Object invoke(Object p0, Object p2) {
        return switch (kind) {
            case 0 -> ServersScreenKt.renderServerLatency(
                    (ServerConfig) value, millis, index,
                    (r0.m_2) p0, (Integer) p2);
            default -> ServersScreenKt.renderLatencyLabel(millis, (String) value, index,
                    (r0.m_2) p0, (Integer) p2);
        };
    }
}
