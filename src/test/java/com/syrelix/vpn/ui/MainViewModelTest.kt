/*
 * Checks MainViewModel's clipboard offer and its fail-over prompt against the process-wide
 * ServerRepository and StateBridge. Tunnel events are simulated by applying StateBridge intents
 * through core. core then drains the main looper so the view model's state flows see each event
 * before the next assertion. The tunnel is returned to idle after each test.
 */
package com.syrelix.vpn.ui

import android.content.Intent
import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.parser.ShareLinkParser
import com.syrelix.vpn.vpn.StateBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val vm = MainViewModel(RuntimeEnvironment.getApplication())
    private val link = "vless://0f7e8d6c-1111-2222-3333-444455556666@127.0.0.1:8443?security=none#one"

    /**
     * Builds a StateBridge intent from an event name and string extras, e.g. core("failed",
     * "reason" to "handshake"), applies it, and idles the main looper so observers have run when
     * it returns.
     */
    private fun core(event: String, vararg extras: Pair<String, String>) {
        val intent = Intent(StateBridge.ACTION).putExtra("event", event)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        StateBridge.apply(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun idleTunnel() = core("idle")

    @Test
    fun `clipboard text is offered only when it holds servers, and not again once dismissed`() {
        // Plain text holding no server link is never offered.
        vm.checkClipboard("just a note")
        assertNull(vm.clipboard.value)

        vm.checkClipboard(link)
        assertEquals(link, vm.clipboard.value)
        // Dismissal is remembered for that text: the same link is not offered again, while a
        // different one (#two) still is.
        vm.dismissClipboard()
        vm.checkClipboard(link)
        assertNull(vm.clipboard.value)

        val other = link.replace("#one", "#two")
        vm.checkClipboard(other)
        vm.importClipboard()
        assertNull(vm.clipboard.value)
        assertTrue(ServerRepository.servers.value.any { it.name == "two" })
    }

    @Test
    fun `a failed attempt asks to fail over, and the best server then leaves out the one that failed`() {
        val failed = ShareLinkParser.parseLink(link)!!
        val other = ShareLinkParser.parseLink(link.replace("#one", "#other"))!!
        ServerRepository.addAll(listOf(failed, other))

        // A CONNECTING phase carrying the server's JSON marks which server was being tried, so the
        // following failure is tied to it.
        core("phase", "phase" to "CONNECTING", "server_json" to ServerCodec.toJson(failed))
        core("failed", "reason" to "handshake")
        assertTrue(vm.failover.value)

        // With the failed server left out, "other" is the only candidate and must be picked.
        vm.selectBest()
        assertEquals(other.id, vm.selected.value?.id)
        vm.dismissFailover()
        assertFalse(vm.failover.value)
    }
}
