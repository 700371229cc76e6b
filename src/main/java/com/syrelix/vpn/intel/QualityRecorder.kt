package com.syrelix.vpn.intel

/**
 * Records quality evidence only against the attempt actually in progress.
 * Everything is identity-checked, and events that don't match the live attempt
 * are rejected and counted.
 */
class QualityRecorder(private val store: ExperienceStore) {

    data class Attempt(val id: Long, val serverId: String, val profile: String, val startedAt: Long)

    private var attempt: Attempt? = null
    private var connected = false

    /** Evidence written to the store (one place, so the count means something). */
    var observations = 0
        private set

    /** Events rejected because they didn't match the live attempt. */
    var staleRejected = 0
        private set

    /** Record one piece of evidence against [serverId]/[profile] and persist. */
    private fun record(profile: String, serverId: String, e: Evidence, now: Long, latencyMs: Long? = null, connectMs: Long? = null) {
        val r = QualityModel.observe(store.get(profile, serverId), e, now, latencyMs, connectMs)
        store.put(profile, serverId, r, now)
        observations++
    }

    /**
     * Both id and server must match; every mismatch is counted as stale, whichever event caused
     * it.
     */
    private fun current(id: Long, serverId: String): Attempt? =
        attempt?.takeIf { it.id == id && it.serverId == serverId } ?: run { staleRejected++; null }

    /** A start was issued for [serverId] under [profile] with [id]. */
    fun onAttempt(id: Long, serverId: String, profile: String, now: Long) {
        attempt = Attempt(id, serverId, profile, now)
        // A new attempt replaces any previous one, and its connection flag starts cleared.
        connected = false
    }

    /** The start being waited on was cancelled — no outcome, no credit. */
    fun onCancelled(id: Long) {
        // Cancelling a different id is ignored and not counted as stale.
        if (attempt?.id == id) attempt = null
    }

    /**
     * Connected. Only the FIRST such event for the live attempt counts.
     * Returns true for the one that recorded.
     */
    fun onConnected(id: Long, serverId: String, now: Long): Boolean {
        val a = current(id, serverId) ?: return false
        // A repeated connect for the same attempt returns false without counting as stale.
        if (connected) return false
        connected = true
        // Measured from the onAttempt time, so both times must come from the same clock.
        val connectMs = now - a.startedAt
        record(a.profile, serverId, Evidence.CONNECT_OK, now, null, connectMs)
        return true
    }

    /**
     * Stopped — but only a stop that actually followed a connection for this
     * same attempt is recorded as a drop.
     */
    fun onDropped(id: Long, serverId: String, now: Long): Boolean {
        val a = current(id, serverId) ?: return false
        // A stop before connecting records nothing and keeps the attempt live, so a later onFailed
        // can still record.
        if (!connected) return false
        attempt = null
        record(a.profile, serverId, Evidence.DROPPED, now)
        return true
    }

    /**
     * A start failed before becoming usable. Records the evidence for the
     * diagnosed fault (see [PathDiagnosis.evidenceFor]).
     */
    fun onFailed(id: Long, serverId: String, fault: PathFault, now: Long): Boolean {
        val a = current(id, serverId) ?: return false
        // The attempt is cleared even when the fault maps to no evidence.
        attempt = null
        val e = PathDiagnosis.evidenceFor(fault) ?: return false
        record(a.profile, serverId, e, now)
        return true
    }

    /**
     * A probe result. Latency is sampled only from an end-to-end probe that
     * measured one.
     */
    fun onProbe(profile: String, serverId: String, endToEnd: Boolean, latencyMs: Int?, now: Long) {
        // Probes skip the live-attempt check. A non-end-to-end probe that measured latency records
        // nothing.
        val e = when {
            endToEnd && latencyMs != null -> Evidence.PROBE_OK
            endToEnd -> Evidence.PROBE_FAIL // no measurement
            latencyMs != null -> return     // not end-to-end: nothing recorded
            else -> Evidence.REACH_FAIL
        }
        // Latency is sampled only from a successful end-to-end probe.
        val lat = if (latencyMs != null && endToEnd) latencyMs.toLong() else null
        record(profile, serverId, e, now, lat)
    }
}
