/*
 * Keeps a server-issued session lease alive. start reads the lease and device ids from a server
 * config's extra JSON, then runs a loop that renews the lease every 15 seconds. A child coroutine
 * calls the expiry callback once the local deadline passes. Both coroutines share that deadline in
 * an AtomicLong on the elapsedRealtime clock. stop cancels this work and posts a close request,
 * and reportQuality posts metrics for whichever lease is current.
 */
package com.syrelix.vpn.account

import android.content.Context
import android.os.SystemClock
import com.syrelix.vpn.data.model.ServerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong

class NativeLeaseKeeper(
    context: Context,
    private val expired: () -> Unit
) {
    private val app = context.applicationContext
    private val api = ControlApi(context)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var lastSupportCheck = 0L
    private var job: Job? = null
    /**
     * Lease id and device id of the lease being kept. Both loops exit once stop sets this to null
     * or start replaces it.
     */
    @Volatile private var current: Pair<String, String>? = null

    fun start(server: ServerConfig) {
        val extra = runCatching { JSONObject(server.extra) }.getOrNull() ?: return
        val leaseId = extra.optString("lease_id")
        val deviceId = extra.optString("device_id")
        if (leaseId.isBlank() || deviceId.isBlank()) return
        val identity = leaseId to deviceId
        // The same lease is already being renewed, so a repeated start neither closes it nor
        // launches a second renewal loop.
        if (current == identity && job?.isActive == true) return
        stop()
        current = identity
        job = scope.launch {
            // Uses a precomputed elapsed-clock deadline from extra when present, otherwise falls
            // back to LeaseClock.deadline over the given server time, expiry and request start.
            val deadline = AtomicLong(
                extra.optLong(
                    "lease_deadline_elapsed",
                    LeaseClock.deadline(
                        extra.optLong("lease_server_time", System.currentTimeMillis() / 1000),
                        extra.optLong("lease_expires"),
                        extra.optLong("lease_request_started", SystemClock.elapsedRealtime())
                    )
                )
            )
            // Fires the expiry callback once the local deadline has passed.
            launch {
                while (isActive && current == identity) {
                    val delay = deadline.get() - SystemClock.elapsedRealtime()
                    if (delay <= 0) {
                        withContext(Dispatchers.Main) {
                            // Checked again on Main because stop or a new start may have replaced
                            // the lease while switching threads.
                            if (current == identity) {
                                expired()
                                stop()
                            }
                        }
                        break
                    }
                    // Sleeps at most one second so a deadline pushed forward by a renewal is
                    // noticed; with 4500 ms left it sleeps 1000 ms and rechecks.
                    kotlinx.coroutines.delay(minOf(delay, 1_000))
                }
            }
            while (isActive && current == identity) {
                // The first renewal happens only after 15 seconds.
                delay(15_000)
                try {
                    val started = SystemClock.elapsedRealtime()
                    val proof = leaseProof(api, deviceId, "renew:$leaseId")
                    val response = api.objectCall("POST", "/v1/sessions/$leaseId/renew", proof)
                    if (response.optString("state") != "ACTIVE") {
                        throw IllegalStateException("LEASE_CLOSED")
                    }
                    deadline.set(LeaseClock.deadline(
                        response.optLong("server_time", System.currentTimeMillis() / 1000),
                        response.getLong("expires"),
                        started
                    ))
                    // Runs the support check at most once per 60 seconds of elapsed time, in its
                    // own coroutine so its failure cannot disturb renewal.
                    if (started - lastSupportCheck >= 60_000) {
                        lastSupportCheck = started
                        scope.launch { runCatching { SupportNotifications.check(app) } }
                    }
                } catch (error: CancellationException) {
                    // Rethrown so cancellation from stop ends the loop instead of being swallowed
                    // by the catch below.
                    throw error
                } catch (_: Exception) {
                    // Keep the current deadline and retry on the next round.
                }
            }
        }
    }

    /**
     * Cancels renewal and closes the current lease's session on the server.
     */
    fun stop() {
        job?.cancel()
        job = null
        // Captured before clearing so the close request still knows which lease to close.
        val identity = current
        current = null
        if (identity != null) {
            scope.launch {
                runCatching {
                    val proof = leaseProof(api, identity.second, "close:${identity.first}")
                    api.objectCall("POST", "/v1/sessions/${identity.first}/close", proof)
                }
            }
        }
    }

    /** Reports connection quality for the current lease. */
    fun reportQuality(healthy: Boolean, elapsedMs: Long) {
        val identity = current ?: return
        // Clamped to 0 to 120000 ms, so 250000 is sent as 120000.
        val latency = elapsedMs.coerceIn(0L, 120_000L).toInt()
        val network = api.networkKind()
        scope.launch {
            runCatching {
                // The signed message repeats the healthy flag, latency and network values that go
                // into the request body.
                val proof = leaseProof(api, identity.second, "quality:${identity.first}:${if (healthy) 1 else 0}:$latency:$network")
                api.objectCall("POST", "/v1/sessions/${identity.first}/quality",
                    proof.put("healthy", healthy).put("latency_ms", latency).put("network_type", network))
            }
        }
    }
}
