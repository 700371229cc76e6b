/*
 * Runs health supervision for a tunnel as a pure state machine. Callers pass in traffic deltas,
 * probe verdicts, recovery outcomes, network changes and periodic ticks, each with the current
 * time. It answers with Probe or Recover actions tagged with the current generation. Timers are
 * plain nullable fields: onTick fires them once they are due, and nextWakeAt reports the earliest
 * one so the caller knows when to tick next. Nothing takes effect until start is called. stop
 * advances the generation, so results that arrive late are counted as stale and ignored.
 */
package com.syrelix.vpn.vpn

import com.syrelix.vpn.net.ProxyHealthProbe

/**
 * Clock-injected policy for idle-aware health supervision. It owns no
 * Android APIs and performs no I/O; callers pass the current time in.
 */
class SupervisorPolicy(
    private val config: Config = Config(),
    private val random: () -> Double = Math::random,
) {
    /** Tunables of the policy together with their default values. */
    data class Config(
        val activeWindowMs: Long = 30_000,
        val stallWindowMs: Long = 20_000,
        val minEvidenceBytes: Long = 2048,
        val firstProbeDelayMs: Long = 30_000,
        val idleProbeMinMs: Long = 3 * 60_000,
        val idleProbeMaxMs: Long = 15 * 60_000,
        val activeSafetyProbeMs: Long = 5 * 60_000,
        val confirmProbeDelayMs: Long = 10_000,
        val inconclusiveProbeDelayMs: Long = 30_000,
        val failuresToRecover: Int = 2,
        val inconclusiveToFailure: Int = 3,
        val networkSettleMs: Long = 30_000,
        val backoffBaseMs: Long = 2_000,
        val backoffCapMs: Long = 60_000,
        val jitter: Double = 0.2,
        val fastAttempts: Int = 6,
        val slowRetryMs: Long = 5 * 60_000,
        val restartTunnelFromAttempt: Int = 3,
        val offlineRecheckMs: Long = 60_000,
        val statsFastMs: Long = 1_000,
        val statsSlowMs: Long = 5_000,
    )

    /**
     * Mutable counters that callers can read. Fields are bumped in place, and transitions counts
     * only real state changes.
     */
    data class Counters(
        var probesStarted: Int = 0,
        var probeFailures: Int = 0,
        var recoveries: Int = 0,
        var recoverySuccesses: Int = 0,
        var recoveryFailures: Int = 0,
        var transitions: Int = 0,
        var staleResultsDropped: Int = 0,
    )

    /** Lifecycle generation; set on start and advanced on stop. */
    var generation: Long = 0
        private set
    var state: SupervisorState = SupervisorState.CONNECTING
        private set
    val counters = Counters()

    private var running = false
    private var lastHealthyEvidenceAt = 0L
    /**
     * A far-past sentinel rather than Long.MIN_VALUE, so "now - lastDownlinkAt" stays huge without
     * overflowing; with MIN_VALUE the subtraction would wrap negative and look recent.
     */
    private var lastDownlinkAt = Long.MIN_VALUE / 2
    private var lastUplinkAt = Long.MIN_VALUE / 2
    /**
     * Negative means no marker. Otherwise it is the time uplink began while downlink stayed quiet,
     * which starts the stall window.
     */
    private var uplinkSinceDownlinkFrom = -1L
    private var lastNetworkChangeAt = Long.MIN_VALUE / 2
    /**
     * Grows while healthy idle probes keep passing: 180,000 → 360,000 → 720,000 → capped at
     * 900,000 with defaults.
     */
    private var idleProbeInterval = config.idleProbeMinMs
    private var consecutiveFailures = 0
    private var consecutiveInconclusive = 0
    private var recoveryAttempt = 0
    private var probeInFlight = false
    private var recoveryInFlight = false
    private var nextProbeAt: Long? = null
    private var nextRecoveryAt: Long? = null
    private var nextOfflineCheckAt: Long? = null

    /** Earliest pending timer, or null when nothing is scheduled or stopped. */
    fun nextWakeAt(): Long? {
        if (!running) return null
        val candidates = mutableListOf<Long>()
        nextOfflineCheckAt?.let { candidates += it }
        if (!recoveryInFlight) nextRecoveryAt?.let { candidates += it }
        if (!probeInFlight && !recoveryInFlight) nextProbeAt?.let { candidates += it }
        // The stall deadline is a wake candidate so that a tick lands exactly when the stall
        // window closes.
        if (uplinkSinceDownlinkFrom >= 0) candidates += uplinkSinceDownlinkFrom + config.stallWindowMs
        // The +1 matches onTick's strict "> activeWindowMs" test; a wake at exactly lastDownlinkAt
        // + activeWindowMs would still count as active.
        if (state == SupervisorState.HEALTHY_ACTIVE) candidates += lastDownlinkAt + config.activeWindowMs + 1
        return candidates.minOrNull()
    }

    fun onTraffic(upDelta: Long, downDelta: Long, now: Long) {
        if (!running) return
        // Only a delta of at least minEvidenceBytes (2048 by default) counts as proof of health.
        // Smaller downlink deltas clear neither the stall marker nor the failure counts.
        if (downDelta >= config.minEvidenceBytes) {
            lastDownlinkAt = now
            lastHealthyEvidenceAt = now
            uplinkSinceDownlinkFrom = -1
            consecutiveFailures = 0
            consecutiveInconclusive = 0
            idleProbeInterval = config.idleProbeMinMs
            when (state) {
                SupervisorState.CONNECTING,
                SupervisorState.HEALTHY_IDLE,
                SupervisorState.DEGRADED,
                SupervisorState.HEALTHY_ACTIVE -> {
                    // Evidence seen during RECOVERING or offline updates timestamps and counters
                    // but leaves the state alone; the recovery result or network callback decides
                    // those.
                    transition(SupervisorState.HEALTHY_ACTIVE)
                    // The attempt count is kept while a recovery runs, so a failed result still
                    // backs off from the current attempt. A retry waiting on backoff is dropped.
                    if (!recoveryInFlight) recoveryAttempt = 0
                    nextRecoveryAt = null
                    nextProbeAt = now + config.activeSafetyProbeMs
                }
                SupervisorState.RECOVERING,
                SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE -> Unit
            }
        }
        if (upDelta > 0) {
            lastUplinkAt = now
            // A marker opens only if downlink has been quiet for more than activeWindowMs / 6
            // (5,000 ms with defaults), so uplink right after a download does not start a stall.
            if (uplinkSinceDownlinkFrom < 0 &&
                state != SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE &&
                now - lastDownlinkAt > config.activeWindowMs / 6
            ) {
                uplinkSinceDownlinkFrom = now
            }
        }
    }

    private fun recordFailure(now: Long, immediate: Boolean): List<SupervisorAction> {
        counters.probeFailures += 1
        consecutiveFailures += 1
        transition(SupervisorState.DEGRADED)
        // LOCAL_PROXY_DOWN recovers on its first failure. Other failures need failuresToRecover
        // (2) in a row, with a confirm probe 10,000 ms after the first.
        val needed = if (immediate) 1 else config.failuresToRecover
        if (consecutiveFailures < needed) {
            nextProbeAt = now + config.confirmProbeDelayMs
            return emptyList()
        }
        consecutiveFailures = 0
        // The failure run is reset even when no recovery starts. A running recovery or a pending
        // backoff retry stays the only recovery path.
        if (recoveryInFlight || nextRecoveryAt != null) return emptyList()
        return startRecovery(now)
    }

    private fun startRecovery(now: Long): List<SupervisorAction> {
        recoveryAttempt += 1
        val level = when {
            // With defaults: attempt 1 within 30,000 ms of a network change gives
            // REASSESS_NETWORK; attempt 1 otherwise, and attempt 2, give RELOAD_CORE; attempt 3
            // and later give RESTART_TUNNEL.
            recoveryAttempt == 1 && now - lastNetworkChangeAt <= config.networkSettleMs ->
                RecoveryLevel.REASSESS_NETWORK
            recoveryAttempt >= config.restartTunnelFromAttempt -> RecoveryLevel.RESTART_TUNNEL
            else -> RecoveryLevel.RELOAD_CORE
        }
        transition(SupervisorState.RECOVERING)
        recoveryInFlight = true
        // Probing pauses during recovery. onRecoveryResult schedules the next probe on success; on
        // failure probes resume once a retry recovery succeeds.
        nextProbeAt = null
        counters.recoveries += 1
        return listOf(SupervisorAction.Recover(generation, level, recoveryAttempt))
    }

    fun onProbeResult(
        generation: Long,
        verdict: ProxyHealthProbe.Verdict,
        now: Long,
    ): List<SupervisorAction> {
        // A result whose generation differs from the current one, or that arrives after stop,
        // belongs to an earlier run and must not touch the current timers.
        if (generation != this.generation || !running) {
            counters.staleResultsDropped += 1
            return emptyList()
        }
        // Cleared before the offline check, so a probe can be started again once the network
        // returns.
        probeInFlight = false
        // Results arriving while the network is gone schedule nothing.
        if (state == SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE) return emptyList()
        when (verdict) {
            ProxyHealthProbe.Verdict.HEALTHY -> {
                lastHealthyEvidenceAt = now
                consecutiveFailures = 0
                consecutiveInconclusive = 0
                recoveryAttempt = 0
                // This window is inclusive, unlike the strict test in onTick, so a probe landing
                // exactly on the boundary still counts as active.
                if (now - lastDownlinkAt <= config.activeWindowMs) {
                    transition(SupervisorState.HEALTHY_ACTIVE)
                    nextProbeAt = now + config.activeSafetyProbeMs
                } else {
                    // The interval doubles only on repeated idle passes. The first idle probe
                    // after activity keeps the current interval.
                    if (state == SupervisorState.HEALTHY_IDLE) {
                        idleProbeInterval = (idleProbeInterval * 2).coerceAtMost(config.idleProbeMaxMs)
                    }
                    transition(SupervisorState.HEALTHY_IDLE)
                    nextProbeAt = now + idleProbeInterval
                }
                return emptyList()
            }
            ProxyHealthProbe.Verdict.INCONCLUSIVE -> {
                consecutiveInconclusive += 1
                // With defaults, two inconclusive results reschedule 30,000 ms apart. The third
                // becomes one ordinary failure, which still needs a second failure before
                // recovery. A healthy verdict clears both counts.
                if (consecutiveInconclusive < config.inconclusiveToFailure) {
                    nextProbeAt = now + config.inconclusiveProbeDelayMs
                    return emptyList()
                }
                consecutiveInconclusive = 0
                return recordFailure(now, immediate = false)
            }
            ProxyHealthProbe.Verdict.LOCAL_PROXY_DOWN -> {
                return recordFailure(now, immediate = true)
            }
            ProxyHealthProbe.Verdict.TRANSPORT_FAILED,
            ProxyHealthProbe.Verdict.INTERCEPTED -> {
                return recordFailure(now, immediate = false)
            }
        }
    }

    fun onRecoveryResult(
        generation: Long,
        success: Boolean,
        now: Long,
    ): List<SupervisorAction> {
        if (generation != this.generation || !running) {
            counters.staleResultsDropped += 1
            return emptyList()
        }
        // Cleared before the offline branch, so a later onNetworkAvailable can start a new
        // recovery.
        recoveryInFlight = false
        if (state == SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE) {
            // The network vanished mid-recovery; only the outcome is counted.
            if (success) counters.recoverySuccesses += 1 else counters.recoveryFailures += 1
            return emptyList()
        }
        if (success) {
            counters.recoverySuccesses += 1
            // Success returns to CONNECTING rather than healthy. The confirm probe or fresh
            // downlink evidence then decides the state.
            transition(SupervisorState.CONNECTING)
            nextProbeAt = now + config.confirmProbeDelayMs
        } else {
            counters.recoveryFailures += 1
            transition(SupervisorState.DEGRADED)
            // The backoff uses the attempt number that just failed. A network-driven reload leaves
            // recoveryAttempt at 0, and backoffDelay(0) still gives the 2,000 ms base.
            nextRecoveryAt = now + backoffDelay(recoveryAttempt)
        }
        return emptyList()
    }

    fun onNetworkLost(now: Long) {
        if (!running) return
        lastNetworkChangeAt = now
        // Any running recovery is left in flight; its result is only counted while offline.
        transition(SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE)
        uplinkSinceDownlinkFrom = -1
        nextProbeAt = null
        nextRecoveryAt = null
        nextOfflineCheckAt = now + config.offlineRecheckMs
    }

    fun onNetworkAvailable(now: Long, restored: Boolean): List<SupervisorAction> {
        if (!running) return emptyList()
        lastNetworkChangeAt = now
        nextOfflineCheckAt = null
        consecutiveFailures = 0
        consecutiveInconclusive = 0
        recoveryAttempt = 0
        nextRecoveryAt = null
        // An in-flight recovery keeps its result path; no second one is started, and the state
        // leaves offline so that result is acted on.
        transition(SupervisorState.RECOVERING)
        if (recoveryInFlight) return emptyList()
        recoveryInFlight = true
        nextProbeAt = null
        counters.recoveries += 1
        // Attempt 0 marks this as a network-driven reload. It is outside the counted retry ladder,
        // so the next failure-driven recovery starts at attempt 1.
        return listOf(SupervisorAction.Recover(generation, RecoveryLevel.RELOAD_CORE, 0))
    }

    fun onTick(now: Long, upstreamAvailable: Boolean): List<SupervisorAction> {
        if (!running) return emptyList()
        val actions = mutableListOf<SupervisorAction>()
        if (state == SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE) {
            val due = nextOfflineCheckAt
            if (due != null && now >= due) {
                // An upstream seen at recheck time is handled exactly as a network-available
                // callback.
                if (upstreamAvailable) return onNetworkAvailable(now, restored = true)
                nextOfflineCheckAt = now + config.offlineRecheckMs
            }
            return emptyList()
        }
        // Verdict-free stall: uplink without downlink for a full stall window.
        if (uplinkSinceDownlinkFrom >= 0 &&
            now - uplinkSinceDownlinkFrom >= config.stallWindowMs &&
            now - lastUplinkAt <= config.stallWindowMs
        ) {
            // In DEGRADED or RECOVERING the marker is kept here and cleared by the expiry step
            // below. Setting nextProbeAt to now makes the probe fire later in this same tick.
            if (state != SupervisorState.DEGRADED && state != SupervisorState.RECOVERING) {
                transition(SupervisorState.DEGRADED)
                uplinkSinceDownlinkFrom = -1
                nextProbeAt = now
            }
        }
        // Expire an uplink marker that never became a stall.
        if (uplinkSinceDownlinkFrom >= 0 && now - uplinkSinceDownlinkFrom >= config.stallWindowMs) {
            uplinkSinceDownlinkFrom = -1
        }
        if (state == SupervisorState.HEALTHY_ACTIVE && now - lastDownlinkAt > config.activeWindowMs) {
            transition(SupervisorState.HEALTHY_IDLE)
            // The idle probe is timed from the last healthy evidence, and minOf keeps any earlier
            // safety probe. Example: downlink at 0, tick at 30,001, so due = 180,000 wins over a
            // pending 300,000.
            val due = lastHealthyEvidenceAt + idleProbeInterval
            nextProbeAt = minOf(nextProbeAt ?: due, due)
        }
        // Recovery waits for the real network.
        nextRecoveryAt?.let { due ->
            if (now >= due && !recoveryInFlight) {
                // A due retry with no upstream switches to offline handling. The offline recheck
                // then restarts recovery when the network returns.
                if (!upstreamAvailable) {
                    onNetworkLost(now)
                    return emptyList()
                }
                nextRecoveryAt = null
                actions += startRecovery(now)
            }
        }
        nextProbeAt?.let { due ->
            if (now >= due && !probeInFlight && !recoveryInFlight) {
                nextProbeAt = null
                probeInFlight = true
                counters.probesStarted += 1
                // The probe carries the lowercase state name, such as "degraded", as its tag.
                actions += SupervisorAction.Probe(generation, state.name.lowercase())
            }
        }
        return actions
    }

    /**
     * Must run before any other method has effect. Setting lastHealthyEvidenceAt to now makes idle
     * probe timing count from start.
     */
    fun start(generation: Long, now: Long) {
        this.generation = generation
        running = true
        transition(SupervisorState.CONNECTING)
        lastHealthyEvidenceAt = now
        lastDownlinkAt = Long.MIN_VALUE / 2
        lastUplinkAt = Long.MIN_VALUE / 2
        uplinkSinceDownlinkFrom = -1
        idleProbeInterval = config.idleProbeMinMs
        consecutiveFailures = 0
        consecutiveInconclusive = 0
        recoveryAttempt = 0
        probeInFlight = false
        recoveryInFlight = false
        nextRecoveryAt = null
        nextOfflineCheckAt = null
        nextProbeAt = now + config.firstProbeDelayMs
    }

    fun stop() {
        running = false
        // Bumping the generation invalidates probe and recovery results still in flight; they
        // reach the stale-drop branches.
        generation += 1
        nextProbeAt = null
        nextRecoveryAt = null
        nextOfflineCheckAt = null
        probeInFlight = false
        recoveryInFlight = false
    }

    fun isRunning(): Boolean = running

    /**
     * Polls every 1,000 ms while unsettled or while either direction moved within 30,000 ms, and
     * every 5,000 ms otherwise or when stopped.
     */
    fun statsIntervalMs(now: Long): Long {
        if (!running) return config.statsSlowMs
        return when {
            state == SupervisorState.CONNECTING ||
                state == SupervisorState.RECOVERING ||
                state == SupervisorState.DEGRADED -> config.statsFastMs
            now - lastDownlinkAt <= config.activeWindowMs -> config.statsFastMs
            now - lastUplinkAt <= config.activeWindowMs -> config.statsFastMs
            else -> config.statsSlowMs
        }
    }

    /**
     * Attempts 1–5 give 2,000, 4,000, 8,000, 16,000 and 32,000 ms, capped at 60,000, each ±20%
     * jitter (attempt 1: 1,600–2,400). Attempt 6 onward returns 300,000 flat with no jitter. The
     * shift is bounded to 20, and the result never drops below 500 ms.
     */
    internal fun backoffDelay(attempt: Int): Long {
        if (attempt >= config.fastAttempts) return config.slowRetryMs
        val exponent = (attempt - 1).coerceIn(0, 20)
        val raw = config.backoffBaseMs shl exponent
        val capped = raw.coerceAtMost(config.backoffCapMs)
        val jitter = 1.0 + (random() * 2 - 1) * config.jitter
        return (capped * jitter).toLong().coerceAtLeast(500)
    }

    /**
     * Only actual changes are counted, so repeated transitions to the same state leave
     * counters.transitions unchanged.
     */
    private fun transition(to: SupervisorState) {
        if (state != to) {
            state = to
            counters.transitions += 1
        }
    }
}
