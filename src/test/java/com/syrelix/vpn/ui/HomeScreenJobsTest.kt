/*
 * Drives the Home screen through a signed-in client: taps find nodes by their label text, and
 * after every step idle runs the main looper and delivers each queued service start to a service
 * built once per class, which Robolectric does not do by itself. A local web server answers the
 * health probe and exit-IP lookups, found through system properties. await polls the UI and
 * VpnController state for up to 15 seconds, and tearDown closes the client, destroys the services,
 * waits for the core to stop and sends an idle event so the shared state starts clean.
 */
package com.syrelix.vpn.ui

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.ComposeRoot
import com.sun.net.httpserver.HttpServer
import com.syrelix.vpn.core.XrayCompatibility
import com.syrelix.vpn.core.XrayCore
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.vpn.ConnStatus
import com.syrelix.vpn.vpn.StateBridge
import com.syrelix.vpn.vpn.VpnController
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService

/** Home driven as a user: the button connects and disconnects through the core, failures show there. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Keyed by class name, so a second start reaches the same service instance.
     */
    private val services = HashMap<String, ServiceController<out Service>>()
    /**
     * startCommand gets a fresh start id for each delivery.
     */
    private var startId = 0
    private lateinit var root: ComposeRoot
    private val state get() = VpnController.state.value
    private fun server(id: String, ping: Int? = null, network: String = "tcp") = ServerConfig(
        id = id, name = id, protocol = Protocol.VLESS, address = "127.0.0.1", port = 443,
        uuid = "11111111-1111-1111-1111-111111111111", network = network, pingMs = ping,
    )
    /**
     * A transport the core cannot run, so connecting to it fails with XrayCompatibility's reason.
     */
    private val kcp = server("kcp", network = "kcp")

    @Before
    fun setUp() {
        web.createContext("/generate_204") { it.sendResponseHeaders(204, -1); it.close() }
        web.createContext("/json") { ex ->
            val body = """{"ip":"203.0.113.7"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        web.start()
        System.setProperty("syrelix.probe.url", "http://127.0.0.1:${web.address.port}/generate_204")
        System.setProperty("syrelix.exitip.url", "http://127.0.0.1:${web.address.port}/json")
        // A null prepare result means VPN permission is already granted, so connecting asks no
        // consent unless a test changes this.
        ShadowVpnService.setPrepareResult(null)
    }

    @After
    fun tearDown() {
        SignedInClient.close()
        services.values.forEach { it.destroy() }
        await("core stopped") { !XrayCore.isRunning }
        web.stop(0)
        StateBridge.apply(Intent(StateBridge.ACTION).putExtra("event", "idle"))
    }

    private fun start(vararg list: ServerConfig, selected: String? = null): Activity {
        ServerRepository.addAll(list.toList())
        // null leaves no server selected.
        Prefs(app).lastServerId = selected
        val (activity, opened) = SignedInClient.open()
        root = opened
        idle()
        return activity
    }

    /** Runs the main looper and hands each service start to its service, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            // Each started-service intent is taken off the queue and run through its
            // ServiceController until none is left.
            val intent = shadowOf(app).nextStartedService ?: break
            val type = Class.forName(intent.component!!.className) as Class<out Service>
            services.getOrPut(type.name) { Robolectric.buildService(type).create() }.withIntent(intent).startCommand(0, ++startId)
        }
        // Services may post main-thread work while starting, so the looper is run again.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // The message carries the current VPN state to show where it stopped.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; state $state" }
            Thread.sleep(20)
            idle()
        }
    }

    private fun shows(text: String) = root.tree.findAll { it.label() == text }.isNotEmpty()

    private fun tap(text: String) {
        (root.find(text) ?: error("no \"$text\" in\n${root.print()}")).click()
        idle()
    }

    @Test
    fun `connect asks for the VPN permission, shows connected with the exit IP, and disconnects to idle`() {
        // A non-null prepare result means consent is needed, so connect opens the consent activity
        // and the state stays IDLE until a result arrives.
        ShadowVpnService.setPrepareResult(Intent())
        val activity = start(server("one"))
        tap("اتصال")
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(consent)
        assertEquals(ConnStatus.IDLE, state.status)

        // Granting consent lets the connect go ahead; the exit IP shown comes from the local /json
        // reply.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        await("connected with the exit IP on Home") { shows("متصل") && shows("203.0.113.7") }
        assertEquals("one", state.server?.id)

        tap("قطع اتصال")
        // Idle counts only once stopping has cleared, as well as the labels changing back.
        await("idle on Home") { shows("قطع") && shows("اتصال") && !state.stopping }
        assertEquals(ConnStatus.IDLE, state.status)
    }

    @Test
    fun `with the kill switch on a server the core can't run blocks with its reason until released`() {
        // With the kill switch on, the failed start leaves traffic blocked, and the banner shows
        // the same text XrayCompatibility gives for kcp.
        Prefs(app).killSwitch = true
        start(kcp, selected = "kcp")
        tap("اتصال")
        await("the kill-switch banner") { shows("آزاد کردن اینترنت") && shows(XrayCompatibility.problemOf(kcp)!!) }
        assertEquals(ConnStatus.BLOCKED, state.status)

        // Tapping the release button clears both the banner and the error.
        tap("آزاد کردن اینترنت")
        await("released") { shows("قطع") && !shows("آزاد کردن اینترنت") }
        assertNull(state.error)
    }

    @Test
    fun `after a failure the fail-over prompt connects to the server ConnectionIntel ranks best`() {
        // None has history, so ping decides: fast at 40 ms beats slow at 300, and kcp is the one
        // that fails.
        start(kcp, server("slow", ping = 300), server("fast", ping = 40), selected = "kcp")
        tap("اتصال")
        await("the failure and the prompt") { shows(XrayCompatibility.problemOf(kcp)!!) && shows("اتصال ناموفق بود") }

        tap("بله، بهترین سرور")
        await("connected") { shows("متصل") && shows("fast") }
        assertEquals("fast", state.server?.id)
        // The failure prompt is gone once connected.
        assertEquals(false, shows("اتصال ناموفق بود"))
    }
}
