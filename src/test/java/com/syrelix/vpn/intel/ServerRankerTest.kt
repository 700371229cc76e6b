/*
 * Checks ServerRanker's scoring, ranking and sticky choice, QualityModel's decay and latency
 * averaging, and QualityRecorder's rule that only in-order reports for the live attempt become
 * observations. Records are stamped at now, so no decay applies unless a test asks for it.
 */
package com.syrelix.vpn.intel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerRankerTest {
    private val now = 1_000_000_000L
    private fun rec(ok: Double, fails: Int = 0) =
        QualityRecord(successes = ok, latencyMs = 100.0, consecutiveFailures = fails, updatedAt = now)

    @Test
    fun keepsThePreviousPickUnlessClearlyBeatenOrCoolingDown() {
        val a = ServerRanker.Candidate("a", null, rec(4.0)) // score 83
        val b = ServerRanker.Candidate("b", null, rec(2.0)) // score 75
        val fresh = ServerRanker.Candidate("c", null, null) // score 43
        // The previous pick b trails a by 8 points and is kept; fresh c trails by 40 and is
        // replaced.
        assertEquals("b", ServerRanker.choose(listOf(a, b), "b", now))
        assertEquals("a", ServerRanker.choose(listOf(a, fresh), "c", now))
        // A previous id not in the list falls back to the top score.
        assertEquals("a", ServerRanker.choose(listOf(a, b), "gone", now))
        // Two consecutive failures put b in cooldown, so its ten successes still rank it behind a.
        val cooling = ServerRanker.Candidate("b", null, rec(10.0, fails = 2))
        assertTrue(ServerRanker.coolingDown(cooling, now))
        assertEquals(listOf("a", "b"), ServerRanker.rank(listOf(cooling, a), now).map { it.id })
        assertEquals("a", ServerRanker.choose(listOf(a, cooling), "b", now))
    }

    @Test
    fun freshPingOrdersOnlyServersWithLittleHistory() {
        val slow = ServerRanker.Candidate("a", 300, null)
        val quick = ServerRanker.Candidate("b", 20, null)
        assertEquals(listOf("b", "a"), ServerRanker.rank(listOf(slow, quick), now).map { it.id })
        // Once both have a record, ping no longer lifts quick ahead; identical records leave the
        // input order.
        val known = listOf(slow.copy(record = rec(1.0)), quick.copy(record = rec(1.0)))
        assertEquals(listOf("a", "b"), ServerRanker.rank(known, now).map { it.id })
    }

    @Test
    fun evidenceDecaysAndLatencyAverages() {
        val r = QualityModel.observe(QualityModel.observe(null, Evidence.PROBE_OK, 0, latencyMs = 200), Evidence.PROBE_OK, 0, latencyMs = 400)
        // 260 = 200 + 0.3 × (400 − 200), so the new sample carries a weight of 0.3.
        assertEquals(260.0, r.latencyMs!!, 0.001)
        // One half-life halves successes from 1.0 to 0.5.
        assertEquals(0.5, QualityModel.decayed(r.copy(successes = 1.0), QualityModel.HALF_LIFE_MS).successes, 1e-9)
        assertEquals(1, QualityModel.observe(r, Evidence.DROPPED, 1).consecutiveFailures)
    }

    @Test
    fun recorderCountsOnlyTheLiveAttempt() {
        val store = ExperienceStore()
        val r = QualityRecorder(store)
        r.onAttempt(1, "s", "wifi", 0)
        // A wrong attempt id, then a drop before any connect: both are refused.
        assertFalse(r.onConnected(2, "s", 10))
        assertFalse(r.onDropped(1, "s", 10)) // not connected yet
        assertTrue(r.onConnected(1, "s", 50))
        assertFalse(r.onConnected(1, "s", 60))
        assertTrue(r.onDropped(1, "s", 70))
        assertFalse(r.onFailed(1, "s", PathFault.INCONCLUSIVE, 80))
        // Only the first connect and the drop were recorded; two of the refused calls count as
        // stale.
        assertEquals(2, r.observations)
        assertEquals(2, r.staleRejected)
        // connectMs is 50, the connect time minus the attempt time of 0.
        assertEquals(50.0, store.get("wifi", "s")!!.connectMs!!, 0.0)
    }
}
