/*
 * Answers the supervisor's host callbacks against the live VPN service. probe picks the AWG or
 * Xray health check from the active server, and reports LOCAL_PROXY_DOWN without probing when that
 * core is not running. It then applies the verdict through the native gate using the session read
 * before probing. recover refuses a stale generation or a missing tun, then maps each level to no
 * action, a core reload or a tunnel restart on the main thread.
 */
package com.syrelix.vpn.vpn

import android.os.SystemClock

import com.syrelix.vpn.core.AwgCore
import com.syrelix.vpn.core.XrayConfig
import com.syrelix.vpn.core.XrayCore
import com.syrelix.vpn.net.AwgHealthProbe
import com.syrelix.vpn.net.ProxyHealthProbe
import com.syrelix.vpn.util.LogBuffer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bridges the generic [ConnectionSupervisor] to the live VPN service:
 *  - REASSESS_NETWORK: nothing is touched.
 *  - RELOAD_CORE: reloads the running core for the current generation.
 *  - RESTART_TUNNEL: restarts the tunnel on the main thread.
 */
internal class SupervisorHost(private val service: SyrelixVpnService) : ConnectionSupervisor.Host {

  override suspend fun probe(): ProxyHealthProbe.Verdict {
    // The session is read before the probe because the checks can suspend while a new session
    // starts.
    val session = service.native_.current
    val v = if (AwgCore.isAwg(service.activeServer)) {
      if (!AwgCore.isRunning()) ProxyHealthProbe.Verdict.LOCAL_PROXY_DOWN
      else AwgHealthProbe.check(service)
    } else {
      if (!XrayCore.isRunning) ProxyHealthProbe.Verdict.LOCAL_PROXY_DOWN
      else ProxyHealthProbe.check(XrayConfig.SOCKS_PORT).verdict
    }
    // Apply the verdict only if the native session has not changed meanwhile.
    service.native_.runIfCurrent(session) { onProbeVerdict(v, service) }
    return v
  }

  override suspend fun recover(level: RecoveryLevel, generation: Long): Boolean {
    if (!service.native_.isCurrent(generation)) return false
    if (service.tun == null) return false
    return when (level) {
      RecoveryLevel.REASSESS_NETWORK -> true
      RecoveryLevel.RELOAD_CORE -> service.reloadCore(generation)
      RecoveryLevel.RESTART_TUNNEL -> withContext(Dispatchers.Main) { SupervisorRecoverCheck(service, generation).run() }
    }
  }

  /**
   * A null monitor counts as upstream available.
   */
  override fun upstreamAvailable(): Boolean = service.upstreamMonitor?.hasUpstream != false

  override fun now(): Long = SystemClock.elapsedRealtime()

  override fun log(message: String) = LogBuffer.log(service, "supervisor", message)

  companion object {
    fun onProbeVerdict(v: ProxyHealthProbe.Verdict, service: SyrelixVpnService) {
      // Only a healthy verdict seen while connectedSince is zero or below marks the connection;
      // after it is set, later healthy probes skip this branch.
      if (v == ProxyHealthProbe.Verdict.HEALTHY && service.connectedSince <= 0L && service.tun != null && service.activeServer != null) {
        service.connectedSince = SystemClock.elapsedRealtime()
        service.notifState = "connected"
        service.notifyStatus()
        service.sendAuthoritativeState(true)
      } else if (v in setOf(
          ProxyHealthProbe.Verdict.TRANSPORT_FAILED,
          ProxyHealthProbe.Verdict.LOCAL_PROXY_DOWN,
          ProxyHealthProbe.Verdict.INTERCEPTED,
        )
      ) {
        // Recovery is labelled NO_INTERNET only when a monitor exists and reports no upstream, so
        // a null monitor gives RECONNECTING.
        service.markRecovering(if (service.upstreamMonitor?.hasUpstream == false) "NO_INTERNET" else "RECONNECTING")
      }
    }
  }
}
