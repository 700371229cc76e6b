/*
 * Drives SupervisorPolicy by hand with explicit timestamps. It checks the probe schedule while
 * idle and active, stall detection from traffic counts, recovery escalation with exponential
 * backoff, and network loss. Each step feeds a tick, probe result, recovery result, traffic sample
 * or network event, then compares the returned actions, the state and the next wake time. Results
 * carry generation 1, the one passed to start.
 */
package com.syrelix.vpn.vpn

import com.syrelix.vpn.net.ProxyHealthProbe.Verdict
import org.junit.Assert.assertEquals
import org.junit.Test

class SupervisorPolicyTest {
    private val p = SupervisorPolicy(random = { 0.5 }) // no jitter

    /**
     * Asserts the tick yields exactly one Probe before feeding in the verdict, so every failure
     * answers a probe the policy asked for.
     */
    private fun probeAndFail(now: Long, verdict: Verdict = Verdict.TRANSPORT_FAILED): List<SupervisorAction> {
        assertEquals(SupervisorAction.Probe::class, p.onTick(now, true).single()::class)
        return p.onProbeResult(1, verdict, now)
    }

    @Test
    fun probesLaterAndLessOftenWhileIdle() {
        p.start(1, 0)
        assertEquals(emptyList<SupervisorAction>(), p.onTick(29_999, true))
        // The first probe is due 30 s after start.
        assertEquals(30_000L, p.nextWakeAt())
        assertEquals(listOf(SupervisorAction.Probe(1, "connecting")), p.onTick(30_000, true))
        p.onProbeResult(1, Verdict.HEALTHY, 31_000)
        assertEquals(SupervisorState.HEALTHY_IDLE, p.state)
        // A healthy result at 31_000 makes the state idle, with the next probe 180 s later at
        // 211_000.
        assertEquals(211_000L, p.nextWakeAt())
        assertEquals(listOf(SupervisorAction.Probe(1, "healthy_idle")), p.onTick(211_000, true))
        p.onProbeResult(1, Verdict.HEALTHY, 211_000)
        assertEquals(571_000L, p.nextWakeAt()) // interval doubled to 6 min
        p.onTraffic(0, 4096, 300_000)
        assertEquals(SupervisorState.HEALTHY_ACTIVE, p.state)
        // 4096 downlink bytes at 300_000 make the state active, with the next wake 30_001 ms
        // later.
        assertEquals(330_001L, p.nextWakeAt())
        // Results of a stopped generation are dropped.
        p.stop()
        assertEquals(emptyList<SupervisorAction>(), p.onProbeResult(1, Verdict.LOCAL_PROXY_DOWN, 400_000))
        assertEquals(1, p.counters.staleResultsDropped)
    }

    @Test
    fun uplinkWithoutDownlinkIsAStall() {
        p.start(1, 0)
        // onTraffic takes uplink then downlink bytes: downlink at 1_000, then only uplink through
        // 29_000.
        p.onTraffic(0, 4096, 1_000)
        p.onTraffic(100, 0, 3_000) // inside the request/response window: no marker
        p.onTraffic(100, 0, 10_000)
        p.onTraffic(100, 0, 29_000)
        // The tick at 30_000 sees the stall, turns DEGRADED and probes with the reason degraded.
        assertEquals(listOf(SupervisorAction.Probe(1, "degraded")), p.onTick(30_000, true))
        assertEquals(SupervisorState.DEGRADED, p.state)
    }

    @Test
    fun escalatesRecoveryWithBackoff() {
        p.start(1, 0)
        // A first failure only degrades; a second, 10 s later, starts RELOAD_CORE as attempt 1.
        assertEquals(emptyList<SupervisorAction>(), probeAndFail(30_000))
        assertEquals(SupervisorState.DEGRADED, p.state)
        assertEquals(listOf(SupervisorAction.Recover(1, RecoveryLevel.RELOAD_CORE, 1)), probeAndFail(40_000))
        assertEquals(SupervisorState.RECOVERING, p.state)
        p.onRecoveryResult(1, false, 41_000)
        // Backoff doubles from 2 s. Attempt 1 failing at 41_000 waits until 43_000, and attempt 2
        // failing at 44_000 waits until 48_000. The third attempt moves up to RESTART_TUNNEL.
        assertEquals(43_000L, p.nextWakeAt())
        assertEquals(listOf(SupervisorAction.Recover(1, RecoveryLevel.RELOAD_CORE, 2)), p.onTick(43_000, true))
        p.onRecoveryResult(1, false, 44_000)
        assertEquals(48_000L, p.nextWakeAt())
        assertEquals(listOf(SupervisorAction.Recover(1, RecoveryLevel.RESTART_TUNNEL, 3)), p.onTick(48_000, true))
        p.onRecoveryResult(1, true, 49_000)
        assertEquals(SupervisorState.CONNECTING, p.state)
        // A refused local proxy recovers at once; the attempt count was kept.
        assertEquals(listOf(SupervisorAction.Recover(1, RecoveryLevel.RESTART_TUNNEL, 4)), probeAndFail(59_000, Verdict.LOCAL_PROXY_DOWN))
        // Traffic while a failed recovery waits on backoff: healthy, and the retry is dropped.
        p.onRecoveryResult(1, false, 60_000)
        p.onTraffic(0, 4096, 61_000)
        // 76_000 is when the retry after the failure at 60_000 would fall, 16_000 later; the
        // traffic in between means no retry comes.
        assertEquals(emptyList<SupervisorAction>(), p.onTick(76_000, true))
        assertEquals(SupervisorState.HEALTHY_ACTIVE, p.state)
        // With random 0.5 the delay for attempt n is 1_000·2^n, 32_000 for 5, while 6 gives
        // 300_000. random 1.0 scales 2_000 up by a fifth, to 2_400.
        assertEquals(32_000L, p.backoffDelay(5))
        assertEquals(300_000L, p.backoffDelay(6))
        assertEquals(2_400L, SupervisorPolicy(random = { 1.0 }).backoffDelay(1))
    }

    @Test
    fun waitsOutANetworkLossThenReloads() {
        p.start(1, 0)
        p.onNetworkLost(1_000)
        assertEquals(SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE, p.state)
        // A loss at 1_000 sets the next wake 60 s later.
        assertEquals(61_000L, p.nextWakeAt())
        // With upstream false the tick does nothing; with it true at 121_000 it asks for
        // RELOAD_CORE as attempt 0.
        assertEquals(emptyList<SupervisorAction>(), p.onTick(61_000, false))
        assertEquals(listOf(SupervisorAction.Recover(1, RecoveryLevel.RELOAD_CORE, 0)), p.onTick(121_000, true))
        p.onRecoveryResult(1, true, 122_000)
        // The first failure after the successful reload only degrades, as in
        // escalatesRecoveryWithBackoff.
        probeAndFail(132_000)
        // Failing soon after the network changed: first reassess the network.
        assertEquals(listOf(SupervisorAction.Recover(1, RecoveryLevel.REASSESS_NETWORK, 1)), probeAndFail(142_000))
        // Lost and back while that recovery runs: its result is still acted on.
        p.onNetworkLost(143_000)
        assertEquals(emptyList<SupervisorAction>(), p.onNetworkAvailable(144_000, restored = true))
        p.onRecoveryResult(1, true, 145_000)
        assertEquals(SupervisorState.CONNECTING, p.state)
        // After this successful recovery the next probe is 10 s away, not the 30 s used after
        // start.
        assertEquals(155_000L, p.nextWakeAt())
    }
}
