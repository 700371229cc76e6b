package com.syrelix.vpn.intel

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Pure, deterministic quality model: evidence accrues over time and recency
 * decays it. No I/O, no clock reads.
 */
object QualityModel {

    /** Evidence half-life: evidence from three days ago matters 50% as much. */
    const val HALF_LIFE_MS: Long = 3L * 24 * 60 * 60 * 1000

    /** Cap on effective observation count so old data can't dominate forever. */
    const val MAX_COUNT = 50.0

    /**
     * Weight of each new sample in the latency averages: 200 ms then 400 ms gives 260 ms.
     */
    private const val EWMA_ALPHA = 0.3

    private fun ewma(prev: Double?, sample: Double): Double =
        if (prev == null) sample else (sample - prev) * EWMA_ALPHA + prev

    /**
     * Scale a record's counts by its age so stale evidence bleeds off. Latency is
     * a snapshot, not a count, so it passes through unchanged.
     */
    fun decayed(r: QualityRecord, now: Long): QualityRecord {
        // A clock that runs backwards counts as zero age, so decay can never inflate counts.
        val age = (now - r.updatedAt).coerceAtLeast(0)
        if (age == 0L) return r
        // 3 days old gives factor 0.5; 6 days gives 0.25.
        val factor = 0.5.pow(age.toDouble() / HALF_LIFE_MS)
        return r.copy(
            successes = r.successes * factor,
            failures = r.failures * factor,
        )
    }

    /** Apply one piece of evidence (plus optional observed latency) at time [now]. */
    fun observe(
        record: QualityRecord?,
        evidence: Evidence,
        now: Long,
        latencyMs: Long? = null,
        connectMs: Long? = null,
    ): QualityRecord {
        // Decay happens before the new evidence is added, so the newest observation always carries
        // full weight.
        val cur = record?.let { decayed(it, now) }
            ?: QualityRecord(updatedAt = now)
        // Any evidence with failure weight extends the failure streak; evidence without it resets
        // the streak to 0.
        val failed = evidence.failureWeight > 0.0
        return cur.copy(
            successes = (cur.successes + evidence.successWeight).coerceAtMost(MAX_COUNT),
            failures = (cur.failures + evidence.failureWeight).coerceAtMost(MAX_COUNT),
            latencyMs = if (latencyMs != null && latencyMs > 0) {
                // A missing or non-positive sample leaves the previous average untouched.
                ewma(cur.latencyMs, latencyMs.toDouble())
            } else {
                cur.latencyMs
            },
            connectMs = if (connectMs != null && connectMs > 0) {
                ewma(cur.connectMs, connectMs.toDouble())
            } else {
                cur.connectMs
            },
            consecutiveFailures = if (failed) {
                (cur.consecutiveFailures + 1).coerceAtMost(100)
            } else {
                0
            },
            updatedAt = now,
        )
    }

    /**
     * Composite [0,100]. Success rate uses Laplace smoothing so "no data" scores
     * neutrally; latency is a gentle multiplier (never zeroing a working server).
     */
    fun score(record: QualityRecord?, now: Long): Int {
        // Decay first so old evidence fades toward the neutral score.
        val r = record?.let { decayed(it, now) }
        val succ = r?.successes ?: 0.0
        val total = (r?.successes ?: 0.0) + (r?.failures ?: 0.0)
        // No data gives 1/2; 4 successes and 0 failures give 5/6.
        val rate = (succ + 1.0) / (total + 2.0)
        val lat = r?.latencyMs
        val multiplier = when {
            // An unmeasured server is discounted; a null record scores 0.5 × 100 × 0.85 = 42.5,
            // which rounds to 43.
            lat == null -> 0.85
            lat <= 300.0 -> 1.0
            lat >= 2000.0 -> 0.6
            else -> 1.0 - (lat - 300.0) * 0.4 / 1700.0
        }
        return (rate * 100.0 * multiplier).roundToInt().coerceIn(0, 100)
    }

    /**
     * How much is actually known about a server, as decay-weighted evidence count
     * (successes + failures surviving [now]'s decay). 0 means a never-seen
     * server.
     */
    fun confidence(record: QualityRecord?, now: Long): Double {
        // A null record means nothing is known, so confidence is 0.
        val r = record?.let { decayed(it, now) } ?: return 0.0
        return r.successes + r.failures
    }

    /** Scoring baseline that an unproven server sits at (see [score] with null). */
    val NEUTRAL_SCORE: Int = score(null, 0L)
}
