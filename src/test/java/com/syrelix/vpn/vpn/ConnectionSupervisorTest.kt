/*
 * Runs ConnectionSupervisor on real coroutines with a host whose every probe fails, checking four
 * steps. The supervisor asks for a core reload, backs off in DEGRADED, waits while the network is
 * lost and reloads again once it returns. The host counts probes and sends each recovery request
 * into a channel the test waits on, paired with the probe count at that moment. Every recovery
 * reports failure.
 */
package com.syrelix.vpn.vpn

import com.syrelix.vpn.net.ProxyHealthProbe.Verdict
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: a probe error crossing coroutines makes kotlinx look up android.os.Build, which a plain JVM cannot load.
@RunWith(RobolectricTestRunner::class)
class ConnectionSupervisorTest {
    @Test
    fun recoversFailingTunnelAndReloadsWhenTheNetworkReturns() = runBlocking {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val probes = AtomicInteger()
        val recoveries = Channel<Pair<RecoveryLevel, Int>>(Channel.UNLIMITED)
        val logs = mutableListOf<String>()
        val host = object : ConnectionSupervisor.Host {
            override fun now() = System.currentTimeMillis()
            override fun upstreamAvailable() = true
            override suspend fun probe(): Verdict {
                probes.incrementAndGet()
                throw IOException("no route") // counted as a failed transport
            }
            override fun log(message: String) = synchronized(logs) { logs += message; Unit }
            override suspend fun recover(level: RecoveryLevel, generation: Long): Boolean {
                recoveries.send(level to probes.get())
                return false
            }
        }
        // Zero probe delays let both probes run at once, while the 60 s backoff base keeps the
        // failed recovery from being retried in time. The second recovery can therefore come only
        // from the network returning.
        val config = SupervisorPolicy.Config(firstProbeDelayMs = 0, confirmProbeDelayMs = 0, backoffBaseMs = 60_000)
        val supervisor = ConnectionSupervisor(scope, host, SupervisorPolicy(config))
        supervisor.start(1)
        // The first failed probe only degrades; the second asks for RELOAD_CORE, so two probes
        // have run.
        assertEquals(RecoveryLevel.RELOAD_CORE to 2, withTimeout(5_000) { recoveries.receive() })
        withTimeout(5_000) { while (supervisor.state != SupervisorState.DEGRADED) delay(10) } // failed: backs off
        supervisor.onNetworkLost()
        assertEquals(SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE, supervisor.state)
        supervisor.onNetworkAvailable(restored = true)
        // The restored network triggers another reload without a new probe, so the count is still
        // 2.
        assertEquals(RecoveryLevel.RELOAD_CORE to 2, withTimeout(5_000) { recoveries.receive() })
        supervisor.stop()
        // For 300 ms after stop no further probe runs, and the stop summary counts both
        // recoveries.
        delay(300)
        assertEquals(2, probes.get())
        assertTrue(logs.toString(), synchronized(logs) { logs.any { it.startsWith("summary(stop)") && "recoveries=2" in it } })
        scope.cancel()
    }
}
