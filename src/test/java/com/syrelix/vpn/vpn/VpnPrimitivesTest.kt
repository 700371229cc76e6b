/*
 * Plain JVM tests with no Robolectric: each feeds one primitive a scripted sequence of calls and
 * checks every result in turn.
 */
package com.syrelix.vpn.vpn

import com.syrelix.vpn.vpn.UpstreamSelector.Decision
import com.syrelix.vpn.vpn.UpstreamSelector.Event
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Upstream choice, the shared probe and session-gated native work. */
class VpnPrimitivesTest {
    @Test
    fun choosesTheUpstreamAndReportsLossAndReturn() {
        val s = UpstreamSelector<String>()
        // The first usable, validated network is taken, with true and no event.
        assertEquals(Decision(true, "wifi", Event.NONE), s.update("wifi", usable = true, validated = true))
        // A second validated network does not replace the one in use, so false.
        assertEquals(Decision(false, "wifi", Event.NONE), s.update("cell", usable = true, validated = true))
        // Once wifi loses validation, validated cell takes over as a HANDOVER.
        assertEquals(Decision(true, "cell", Event.HANDOVER), s.update("wifi", usable = true, validated = false))
        // With cell gone, unvalidated wifi is still chosen over nothing.
        assertEquals(Decision(true, "wifi", Event.HANDOVER), s.lost("cell"))
        // No network left: null, LOST, and wasLost is set.
        assertEquals(Decision(true, null, Event.LOST), s.lost("wifi"))
        assertTrue(s.wasLost)
        // While wasLost holds, every change reports RESTORED, even vpn2 replacing eth; after
        // restoreDelivered, vpn2 turning unusable is a plain HANDOVER back to eth.
        assertEquals(Decision(true, "eth", Event.RESTORED), s.update("eth", usable = true, validated = false))
        assertEquals(Decision(true, "vpn2", Event.RESTORED), s.update("vpn2", usable = true, validated = true))
        s.restoreDelivered()
        assertEquals(Decision(true, "eth", Event.HANDOVER), s.update("vpn2", usable = false, validated = true))
    }

    @Test
    fun concurrentCallersShareOneRun() = runBlocking {
        val flight = SingleFlight<Int>()
        val runs = AtomicInteger()
        val release = CompletableDeferred<Unit>()
        // a keeps the run open until release; b joins it and gets a's 7, its own block never
        // running.
        val a = async { flight.run(this@runBlocking) { runs.incrementAndGet(); release.await(); 7 } }
        val b = async { flight.run(this@runBlocking) { runs.incrementAndGet(); 8 } }
        yield()
        assertTrue(flight.isRunning())
        release.complete(Unit)
        assertEquals(7 to 7, a.await() to b.await())
        assertEquals(1, runs.get())
        assertFalse(flight.isRunning())
        // Once the run is over, a new call runs its own block.
        assertEquals(9, flight.run(this) { 9 })
    }

    @Test
    fun runsNativeWorkOnlyForTheCurrentSession() = runBlocking {
        val errors = mutableListOf<String>()
        val native = NativeLifecycle(onError = { msg, _ -> errors += msg })
        val first = native.newSession()
        assertEquals("ran", native.runIfCurrent(first) { "ran" })
        val second = native.newSession()
        assertFalse(native.isCurrent(first))
        assertNull(native.runIfCurrent(first) { "stale" })
        assertEquals(second, native.current)
        var done = false
        // The first block throws and is reported through onError as native shutdown failed; the
        // second still runs, and get() waits for both.
        native.shutdown({ error("boom") }, { done = true }).get()
        assertTrue(done)
        assertEquals(listOf("native shutdown failed"), errors)
    }
}
