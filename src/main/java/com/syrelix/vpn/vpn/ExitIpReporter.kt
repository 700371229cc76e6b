/*
 * Fetches the exit IP and country through the local SOCKS port, then, if the session is still
 * current, records the IP in the connected snapshot and sends both onward.
 */
package com.syrelix.vpn.vpn

import com.syrelix.vpn.core.XrayConfig
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.net.ExitIp

/** IP نمایشی پس از connected. */
internal class ExitIpReporter(
    private val s: SyrelixVpnService,
    private val session: Long,
    private val server: ServerConfig,
) {
    suspend fun run() {
        val info = ExitIp.fetch(XrayConfig.SOCKS_PORT) ?: return
        // The fetch suspends, so a newer session may have begun meanwhile.
        if (!s.native_.isCurrent(session)) return
        s.lastExitIp = info.ip
        ConnectionSnapshotStore.writeConnected(
            s,
            server,
            s.lastExitIp,
            server.pingMs ?: 0,
            s.connectedSince,
        )
        StateBridge.sendIpInfo(s, info.ip, info.country)
    }
}
