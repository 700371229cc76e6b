/*
 * Drives a connection supervision policy from a coroutine scope. Callbacks update the policy under
 * one lock, then signal a conflated wake channel so the loop re-evaluates early. On each pass the
 * loop asks the policy for actions and sleeps until the policy's next deadline. Each probe or
 * recovery action runs in its own launched job, tracked in the work list. Each result goes back to
 * the policy tagged with the action's generation. start() calls stop() first, so a restart cancels
 * the previous loop and jobs before the policy is restarted.
 */
package com.syrelix.vpn.vpn

import com.syrelix.vpn.net.ProxyHealthProbe
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs the supervisor policy on a real scope: callbacks feed the policy under
 * a lock and wake the loop, and probe/recovery work runs in separate jobs off
 * the loop.
 */
class ConnectionSupervisor(
    private val scope: CoroutineScope,
    private val host: Host,
    private val policy: SupervisorPolicy = SupervisorPolicy(),
) {
    interface Host {
        fun now(): Long
        fun upstreamAvailable(): Boolean
        suspend fun probe(): ProxyHealthProbe.Verdict
        fun log(message: String)

        /** Apply a recovery level; return whether it completed successfully. */
        suspend fun recover(level: RecoveryLevel, generation: Long): Boolean
    }

    private val lock = Any()           // guards policy, work and lastSummaryAt
    private val probes = SingleFlight<ProxyHealthProbe.Verdict>()
    /**
     * Conflated, so several signals sent before the loop receives collapse into one, and trySend
     * never has to wait for capacity.
     */
    private val wake = Channel<Unit>(Channel.CONFLATED)
    private var loop: Job? = null
    private val work = mutableListOf<Job>()
    private var lastSummaryAt = 0L

    val state: SupervisorState
        get() = synchronized(lock) { policy.state }

    fun start(generation: Long) {
        stop()
        synchronized(lock) {
            policy.start(generation, host.now())
            lastSummaryAt = host.now()
        }
        loop = scope.launch { runLoop() }
    }

    fun stop() {
        // The jobs are copied and the list cleared under the lock, but they are cancelled only
        // after the lock is released.
        val jobs = synchronized(lock) {
            if (policy.isRunning()) logSummary("stop")
            policy.stop()
            work.toList().also { work.clear() }
        }
        jobs.forEach { it.cancel() }
        loop?.cancel()
        loop = null
    }

    fun onTraffic(upDelta: Long, downDelta: Long) {
        synchronized(lock) {
            policy.onTraffic(upDelta, downDelta, host.now())
        }
        wake.trySend(Unit)
    }

    fun onNetworkAvailable(restored: Boolean) {
        // Actions returned here run immediately instead of waiting for the loop's next tick.
        val actions = synchronized(lock) { policy.onNetworkAvailable(host.now(), restored) }
        execute(actions)
        wake.trySend(Unit)
    }

    fun onNetworkLost() {
        synchronized(lock) { policy.onNetworkLost(host.now()) }
        wake.trySend(Unit)
    }

    /** Current stats polling interval, as decided by the policy. */
    fun statsIntervalMs(): Long = synchronized(lock) { policy.statsIntervalMs(host.now()) }

    private suspend fun runLoop() {
        while (true) {
            // Upstream availability is read on every pass and handed to the policy along with the
            // current time.
            val actions = synchronized(lock) { policy.onTick(host.now(), host.upstreamAvailable()) }
            execute(actions)
            maybeLogSummary()
            // Sleep until the next deadline, capped; a wake signal re-evaluates early.
            val sleep = (synchronized(lock) { policy.nextWakeAt() }
                ?.minus(host.now())?.coerceAtLeast(0) ?: HOUR_MS)
                .coerceAtMost(HOUR_MS)
                .coerceAtLeast(MIN_SLEEP_MS)
            // The sleep above is clamped to 50 ms through one hour. With no deadline it is one
            // hour, and a deadline 20 ms away becomes 50 ms. A wake signal ends the wait early,
            // and the timeout's null result is ignored.
            withTimeoutOrNull(sleep) { wake.receive() }
        }
    }

    private fun execute(actions: List<SupervisorAction>) {
        for (action in actions) {
            // Each action gets its own job, so a slow probe or recovery never blocks the loop or
            // the callback that produced it.
            val job = scope.launch {
                when (action) {
                    is SupervisorAction.Probe -> runProbe(action)
                    is SupervisorAction.Recover -> runRecovery(action)
                }
            }
            synchronized(lock) {
                // Finished jobs are pruned on each insert, so the list holds only work that stop()
                // may still need to cancel.
                work.removeAll { it.isCompleted }
                work += job
            }
        }
    }

    private suspend fun runProbe(action: SupervisorAction.Probe) {
        // Exceeding 15 s, or any exception other than cancellation, counts as TRANSPORT_FAILED.
        // Cancellation is rethrown so stop() can end the job.
        val verdict = try {
            withTimeoutOrNull(PROBE_DEADLINE_MS) { probes.run(scope) { host.probe() } }
                ?: ProxyHealthProbe.Verdict.TRANSPORT_FAILED
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ProxyHealthProbe.Verdict.TRANSPORT_FAILED
        }
        if (verdict != ProxyHealthProbe.Verdict.HEALTHY) host.log("probe ${action.reason}: $verdict")
        // A failed verdict may return a recovery, which runs like any other action.
        execute(synchronized(lock) { policy.onProbeResult(action.generation, verdict, host.now()) })
        wake.trySend(Unit)
    }

    private suspend fun runRecovery(action: SupervisorAction.Recover) {
        host.log("recovery #${action.attempt} ${action.level}")
        val ok = try {
            host.recover(action.level, action.generation)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
        // A thrown exception is reported as a failed recovery.
        synchronized(lock) { policy.onRecoveryResult(action.generation, ok, host.now()) }
        wake.trySend(Unit)
    }

    private fun maybeLogSummary() = synchronized(lock) {
        // This is checked once per loop pass, so a summary can be written late if the loop sleeps
        // long.
        if (host.now() - lastSummaryAt >= HOUR_MS) logSummary("hourly")
    }

    /**
     * Callers must hold the lock, because this reads policy state and resets lastSummaryAt.
     */
    private fun logSummary(reason: String) {
        val c = policy.counters
        host.log(
            "summary($reason) state=${policy.state} probes=${c.probesStarted} " +
                "probeFail=${c.probeFailures} recoveries=${c.recoveries} " +
                "ok=${c.recoverySuccesses} fail=${c.recoveryFailures} " +
                "transitions=${c.transitions} stale=${c.staleResultsDropped}",
        )
        lastSummaryAt = host.now()
    }

    private companion object {
        const val PROBE_DEADLINE_MS = 15_000L
        const val HOUR_MS = 3_600_000L
        const val MIN_SLEEP_MS = 50L
    }
}
