package com.syrelix.vpn.intel

import kotlin.comparisons.compareBy
import kotlin.collections.firstOrNull

/** Ranks candidate servers and applies switch hysteresis so the selected node moves only with a
 *  material advantage. */
object ServerRanker {
    /** A server's recent telemetry; [record] null for servers never measured. */
    data class Candidate(val id: String, val pingMs: Int?, val record: QualityRecord?)

    /** Ordering knobs (tunable). */
    const val COOLDOWN_FAILURES = 2
    /**
     * A record counts toward cooldown only for 30 × 60,000 = 1,800,000 ms after its last update.
     */
    const val COOLDOWN_MS = 30L * 60_000L
    const val SWITCH_MARGIN = 15 // quality-score points
    const val MIN_CONFIDENCE = 0.25

    fun coolingDown(c: Candidate, now: Long): Boolean {
        val r = c.record ?: return false
        // A negative age (updatedAt after now) falls outside 0 until COOLDOWN_MS, so it never
        // counts as cooling down.
        return r.consecutiveFailures >= COOLDOWN_FAILURES &&
            now - r.updatedAt in 0 until COOLDOWN_MS
    }

    /**
     * Ranks [candidates] best-first: non-cooled-down before cooled-down; then by quality score
     * desc; then latency asc; then fresh ping asc when intelligence is sparse; then id asc
     * (stable). Does NOT apply switch hysteresis — see [choose].
     */
    fun rank(candidates: List<Candidate>, now: Long): List<Candidate> =
        candidates.sortedWith(
            compareBy<Candidate> { coolingDown(it, now) }
                .thenByDescending { QualityModel.score(it.record, now) }
                .thenBy { it.record?.latencyMs ?: Double.MAX_VALUE }
                .thenBy {
                    // Confident records all map to MAX_VALUE, so a fresh ping reorders only
                    // sparse-intelligence servers.
                    if (QualityModel.confidence(it.record, now) < MIN_CONFIDENCE)
                        it.pingMs?.toDouble() ?: Double.MAX_VALUE else Double.MAX_VALUE
                }
                .thenBy { it.id },
        )

    /**
     * Picks the server to use next, keeping [previous] unless it is cooling down, missing, or the
     * best server beats it by at least [SWITCH_MARGIN]. Returns null only when [candidates] is empty.
     */
    fun choose(candidates: List<Candidate>, previous: String?, now: Long): String? {
        val ranked = rank(candidates, now)
        val best = ranked.firstOrNull() ?: return null
        if (previous == null) return best.id
        // A previous id no longer among the candidates switches straight to the best.
        val prev = ranked.firstOrNull { it.id == previous } ?: return best.id
        if (coolingDown(prev, now)) return best.id
        val prevScore = QualityModel.score(prev.record, now)
        val bestScore = QualityModel.score(best.record, now)
        // With best 80, previous 66 stays (gap 14); previous 65 switches (gap 15).
        return if (bestScore - prevScore >= SWITCH_MARGIN) best.id else prev.id
    }
}
