/*
 * Brings up a tunnel for one session: it builds the Xray config unless the server is AmneziaWG,
 * swaps in a new TUN and starts the native core under a session guard, then waits for a health
 * verdict before publishing the connected state. Each step that changes shared service state runs
 * inside native_.runIfCurrent or follows an isCurrent check, so a superseded session returns
 * quietly. Errors other than cancellation become a friendly reason that either engages the kill
 * switch or tears down with a failure broadcast. For Xray sessions a child coroutine later fills
 * in the real exit IP.
 */
package com.syrelix.vpn.vpn

import android.os.SystemClock
import android.util.Log

import com.syrelix.vpn.core.AwgCore
import com.syrelix.vpn.core.HevTunnel
import com.syrelix.vpn.core.XrayConfig
import com.syrelix.vpn.core.XrayCore
import com.syrelix.vpn.data.Ipv6Mode
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.net.AwgHealthProbe
import com.syrelix.vpn.net.ProxyHealthProbe
import com.syrelix.vpn.util.LogBuffer
import com.syrelix.vpn.widget.SyrelixWidget

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * منطق اتصال:
 * شروع Xray/HEV یا AWG، جایگزینی TUN، probe، اعلام connected.
 */
internal class StartTunnelJob(
    private val s: SyrelixVpnService,
    private val server: ServerConfig,
    private val mtu: Int,
    private val session: Long,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val awg = AwgCore.isAwg(server)
            if (!awg) XrayCore.initEnv(s)
            s.validateDns(s.options.remoteDns, s.options.dnsBootstrap)
            // Only the Xray branch of tunnelStart reads config, so the empty string for AWG is
            // never used.
            val config = if (awg) "" else XrayConfig.build(server, s.options)
            // CAS برای کل بلاک هسته؛ سپس SOCKS/HEV یا uapi.
            val tunnelStart: () -> Boolean = {
                val prevTun = s.tun
                val newTun = s.establishTun(mtu)
                s.tun = newTun
                if (prevTun != null && prevTun != newTun) {
                    // The old TUN is closed only after the new one is assigned, and only if it is
                    // a different object; close errors are swallowed.
                    runCatching { prevTun.close() }
                }
                s.activeMtu = mtu
                LogBuffer.log(s, "connect", "starting ${server.displayLabel} (${server.transportLabel})")
                if (awg) {
                    // Throws JSONException if extra is not valid JSON or lacks awg_uapi.
                    val uapi = JSONObject(server.extra).getString("awg_uapi")
                    AwgCore.start(newTun, uapi) { fd -> s.protect(fd) }
                } else {
                    XrayCore.start(config, 0) { st, line ->
                        Log.i("SyrelixVpnService", "core status $st: $line")
                        if (line.isNotBlank()) LogBuffer.log(s, "core", line)
                    }
                    HevTunnel.start(
                        s,
                        newTun.fd,
                        XrayConfig.SOCKS_PORT,
                        mtu,
                        s.options.ipv6Mode == Ipv6Mode.TUNNEL,
                    )
                }
                true
            }
            // A null result means the session was superseded before the native start, and nothing
            // is published.
            if (s.native_.runIfCurrent(session, tunnelStart) == null) {
                Log.i("SyrelixVpnService", "connect for session $session superseded before native start")
                return
            }
            StateBridge.sendPhase(s, "ESTABLISHING", server)
            ConnectionSnapshotStore.writeConnecting(s, server, "ESTABLISHING")
            // Marks when readiness waiting begins; the elapsed time up to publishing is reported
            // as connection quality.
            val timeToFirstReadyStart = SystemClock.elapsedRealtime()
            val healthy =
                if (awg) {
                    // AWG: تا اولین handshake یا پایان مهلت ۱۵ ثانیه‌ای صبر شود.
                    val deadline = SystemClock.elapsedRealtime() + 15_000L
                    // Polls every 250 ms, so with no handshake the loop runs about 60 times before
                    // the 15 s deadline; it also stops early on cancellation, on supersession or
                    // at the first handshake.
                    while (
                        scope.isActive &&
                        s.native_.isCurrent(session) &&
                        AwgCore.lastHandshakeSeconds() <= 0L &&
                        SystemClock.elapsedRealtime() < deadline
                    ) {
                        delay(250)
                    }
                    // Superseded while waiting: return without publishing or failing.
                    if (!s.native_.isCurrent(session)) return
                    if (AwgCore.lastHandshakeSeconds() <= 0L) {
                        throw IllegalStateException("AmneziaWG handshake timed out")
                    }
                    AwgHealthProbe.check(s) == ProxyHealthProbe.Verdict.HEALTHY
                } else {
                    ProxyHealthProbe.isHealthy(XrayConfig.SOCKS_PORT)
                }
            // An unhealthy probe is thrown so it takes the same failure path as a start error.
            if (!healthy) throw IllegalStateException(if (awg) "AmneziaWG internet probe failed" else "Xray internet probe failed")
            val published =
                s.native_.runIfCurrent(session) {
                    s.leaseKeeper.reportQuality(
                        true,
                        SystemClock.elapsedRealtime() - timeToFirstReadyStart,
                    )
                    s.connectedSince = SystemClock.elapsedRealtime()
                    // Placeholder kept until ExitIpReporter replaces it with the fetched IP, which
                    // happens only on the Xray path.
                    s.lastExitIp = "متصل"
                    s.holdReason = ""
                    s.notifState = "connected"
                    s.notifyStatus()
                    StateBridge.sendConnected(
                        s,
                        server,
                        s.lastExitIp,
                        server.pingMs ?: 0,
                        s.connectedSince,
                    )
                    ConnectionSnapshotStore.writeConnected(
                        s,
                        server,
                        s.lastExitIp,
                        server.pingMs ?: 0,
                        s.connectedSince,
                    )
                    SyrelixWidget.updateAll(s, true, server)
                    s.startStatsPolling()
                    s.supervisor.start(session)
                }
            // Superseded between probe and publish, so the exit-IP lookup is skipped as well.
            if (published == null) return
            // ExitIpReporter fetches through the SOCKS port, which only the Xray path serves.
            if (!awg) {
                scope.launch {
                    ExitIpReporter(s, session, server).run()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends without publishing a failure or
            // tearing down.
            throw e
        } catch (e: Throwable) {
            Log.e("SyrelixVpnService", "startTunnel failed", e)
            LogBuffer.log(s, "error", e.message ?: e.toString())
            val reason = s.friendlyError(e)
            val published =
                s.native_.runIfCurrent(session) {
                    // With the kill switch on, engageKillSwitch receives the reason and MTU
                    // instead of the failure broadcast and teardown.
                    if (s.options.killSwitch) s.engageKillSwitch(reason, mtu)
                    else {
                        StateBridge.sendFailed(s, reason)
                        s.teardown(publishIdle = true)
                    }
                }
            // A superseded session's failure is only logged, so it cannot disturb the newer
            // session's state.
            if (published == null) {
                Log.i("SyrelixVpnService", "ignoring failure of superseded session $session")
            }
        }
    }
}
