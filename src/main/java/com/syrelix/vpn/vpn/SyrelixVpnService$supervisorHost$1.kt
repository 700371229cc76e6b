/*
 * Forwards a probe verdict to SupervisorHost and returns Unit, matching a caller that expects a
 * nullable Unit.
 */
package com.syrelix.vpn.vpn

import com.syrelix.vpn.net.ProxyHealthProbe

/** The supervisor host's verdict step, as [VpnActionThunk] calls it; [SupervisorHost] holds it. */
@Suppress("ClassName")
internal object `SyrelixVpnService$supervisorHost$1` {
    @JvmStatic
    fun onProbeVerdict(v: ProxyHealthProbe.Verdict, service: SyrelixVpnService): Unit? {
        SupervisorHost.onProbeVerdict(v, service)
        return Unit
    }
}
