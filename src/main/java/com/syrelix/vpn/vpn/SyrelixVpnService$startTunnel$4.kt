/*
 * Holds the step that starts a tunnel core on a fresh session, and the socket-protection hook the
 * cores use.
 */
package com.syrelix.vpn.vpn

import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.util.LogBuffer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The start step of [SyrelixVpnService.startTunnel], as [TunnelStartThunk] and [VpnCallbackHandler] call it. */
@Suppress("ClassName")
internal object `SyrelixVpnService$startTunnel$4` {
    /** Runs once the previous cores are stopped: a new session, then [StartTunnelJob] for [server]. */
    @JvmStatic
    fun startCore(s: SyrelixVpnService, mtu: Int, scope: CoroutineScope, server: ServerConfig, retry: Boolean, reason: String): Job {
        // The new session's value is logged and also handed to StartTunnelJob.
        val session = s.native_.newSession()
        LogBuffer.log(s, "connect", "$reason: session $session${if (retry) ", retry" else ""}")
        // The job belongs to the caller's scope, so cancelling that scope cancels the start.
        return scope.launch { StartTunnelJob(s, server, mtu, session).run(this) }
    }

    /** Keeps a core's transport socket outside the tunnel. */
    @JvmStatic
    fun protectFd(s: SyrelixVpnService, fd: Int): Boolean = s.protect(fd)
}
