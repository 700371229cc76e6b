/*
 * Captures everything SyrelixVpnService$startTunnel$4.startCore needs, so the core start can run
 * later as a plain Function0. There is no kind switch: invoke makes one call, with the arguments
 * in the constructor's order (service, int, scope, ServerConfig, boolean, string).
 */
package com.syrelix.vpn.vpn;

import com.syrelix.vpn.data.model.ServerConfig;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class TunnelStartThunk implements Function0 {
    public final boolean flag;
    public final ServerConfig serverConfig;
    public final String text;
    public final SyrelixVpnService service;
    public final CoroutineScope scope;
    /**
     * Every field is final, so repeated invoke calls pass the same references and values. Changes
     * made to the referenced objects between calls are still seen.
     */
    public final int number;

    public TunnelStartThunk(SyrelixVpnService syrelixVpnService, int i, CoroutineScope coroutineScope, ServerConfig serverConfig, boolean z, String str) {
        this.service = syrelixVpnService;
        this.number = i;
        this.scope = coroutineScope;
        this.serverConfig = serverConfig;
        this.flag = z;
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SyrelixVpnService syrelixVpnService = this.service;
        int i = this.number;
        CoroutineScope coroutineScope = this.scope;
        ServerConfig serverConfig = this.serverConfig;
        return SyrelixVpnService$startTunnel$4.startCore(syrelixVpnService, i, coroutineScope, serverConfig, this.flag, this.text);
    }
}
