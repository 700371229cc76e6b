/*
 * Runs the VPN service end to end under Robolectric against a local HTTP server that answers the
 * connectivity probe and the exit-IP lookup, whose URLs reach the service through system
 * properties. Each test calls VpnController to connect or disconnect, which queues a service
 * start; deliver() hands that intent to one shared controller, and await() idles the main looper
 * until the state shows the expected outcome. tearDown destroys the services and waits for the
 * core to stop, so no test leaves a core running for the next.
 */
package com.syrelix.vpn.vpn

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.core.XrayCompatibility
import com.syrelix.vpn.core.XrayCore
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class SyrelixVpnServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = Prefs(app)
    /**
     * Port 0 takes any free port; setUp reads the chosen one back through web.address.port to
     * build the URLs.
     */
    private val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val services = mutableListOf<ServiceController<SyrelixVpnService>>()
    private val server = ServerConfig(
        id = "local", name = "local", protocol = Protocol.VLESS, address = "127.0.0.1", port = 443,
        uuid = "11111111-1111-1111-1111-111111111111",
    )
    private val state get() = VpnController.state.value

    @Before
    fun setUp() {
        // A length of -1 sends the 204 with no body.
        web.createContext("/generate_204") { it.sendResponseHeaders(204, -1); it.close() }
        web.createContext("/json") { ex ->
            val body = """{"ip":"203.0.113.7","country":"NL"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        web.start()
        // Set before any service starts, so the probe and the exit-IP lookup go to this server.
        System.setProperty("syrelix.probe.url", "http://127.0.0.1:${web.address.port}/generate_204")
        System.setProperty("syrelix.exitip.url", "http://127.0.0.1:${web.address.port}/json")
        // DnsPolicy's IPv4 pattern is left empty in the code, so only an IPv6 bootstrap passes its check.
        prefs.dnsBootstrap = "2606:4700:4700::1111"
    }

    @After
    fun tearDown() {
        // The wait matters because a core may still be shutting down after its service is
        // destroyed; without it the next test could start while that core runs.
        services.forEach { it.destroy() }
        await("cores stopped") { !XrayCore.isRunning }
        web.stop(0)
    }

    /** Hands the service the intent the app last started it with. */
    private fun deliver(): SyrelixVpnService {
        val intent = shadowOf(app).nextStartedService
        // Every delivery in a test goes to the same controller, so later intents reach the running
        // service; startId is services.size, which is 1 from the first creation on.
        val controller = services.firstOrNull() ?: Robolectric.buildService(SyrelixVpnService::class.java).create().also { services += it }
        return controller.withIntent(intent).startCommand(0, services.size).get()
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; state $state" }
            // Robolectric runs posted main-thread work only when the looper is idled, so each poll
            // lets queued callbacks and state updates run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun connectsThroughTheCoreAndStopsBackToIdle() {
        // With bypass off, the package set is an allow list: the TUN admits only
        // com.example.browser and disallows nothing.
        prefs.perAppBypass = false
        prefs.perAppPackages = setOf("com.example.browser")
        VpnController.connect(app, server)
        val service = deliver()
        await("connected with the exit IP") { state.status == ConnStatus.CONNECTED && state.ip == "203.0.113.7" }
        assertEquals("local", state.server?.id)
        assertEquals("NL", state.country)
        val tun = ShadowVpnBuilder.last!!
        assertEquals(listOf("com.example.browser"), tun.allowed)
        assertEquals(emptyList<String>(), tun.disallowed)
        assertEquals(listOf("0.0.0.0/0"), tun.routes)
        assertNotNull(service.tun)

        VpnController.disconnect(app)
        // stopping is set as soon as disconnect is called, before the stop intent is delivered.
        assertTrue(state.stopping)
        deliver()
        await("idle") { state.status == ConnStatus.IDLE && !state.stopping }
        await("core stopped") { !XrayCore.isRunning }
        assertNull(service.tun)
        assertEquals("IDLE", ConnectionSnapshotStore.read(app)?.phase)
    }

    @Test
    fun aServerTheCoreCannotRunFailsAndTheKillSwitchHoldsUntilReleased() {
        // A kcp transport makes problemOf report a problem; its text is the exact error the state
        // must then carry.
        val kcp = server.copy(id = "kcp", network = "kcp")
        val reason = XrayCompatibility.problemOf(kcp)!!
        VpnController.connect(app, kcp)
        deliver()
        await("failed") { state.status == ConnStatus.IDLE && state.error == reason }

        prefs.killSwitch = true
        prefs.perAppPackages = setOf("com.example.bank")
        VpnController.connect(app, kcp)
        val service = deliver()
        await("blocked") { state.status == ConnStatus.BLOCKED && state.error == reason }
        assertNotNull(service.tun)
        // With the kill switch on, the same failure keeps a TUN up in BLOCKED without starting the
        // core; the app's own package comes first among the disallowed ones, ahead of the
        // configured package.
        assertEquals(listOf(app.packageName, "com.example.bank"), ShadowVpnBuilder.last!!.disallowed)
        assertTrue(!XrayCore.isRunning)

        VpnController.disconnect(app)
        deliver()
        await("released") { state.status == ConnStatus.IDLE && !state.stopping }
        assertNull(service.tun)
    }

    @Test
    fun losingTheUpstreamHoldsAndItsReturnResumes() {
        VpnController.connect(app, server)
        val service = deliver()
        await("connected") { state.status == ConnStatus.CONNECTED }
        // The callbacks the service registered; the test calls them directly to play network
        // changes.
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList()
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // Network 100 becomes a validated upstream and is then lost with nothing else up, which
        // must hold the session in RECOVERING rather than end it.
        val wifi = ShadowNetwork.newInstance(100)
        callbacks.forEach { it.onCapabilitiesChanged(wifi, caps) }
        callbacks.forEach { it.onLost(wifi) }
        await("held") { state.status == ConnStatus.RECOVERING && state.phase == "NO_INTERNET" }
        assertEquals(SupervisorState.UNDERLYING_NETWORK_UNAVAILABLE, service.supervisor.state)

        // A new validated network, 101, makes the supervisor reload the core and go back to
        // CONNECTING.
        callbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(101), caps) }
        await("core reloaded") { service.supervisor.state == SupervisorState.CONNECTING }
        // The confirming probe is due 10 s after the reload.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11))
        // advanceBy moves Robolectric's clock, so the due probe runs while await idles the looper.
        await("resumed") { state.status == ConnStatus.CONNECTED }
    }

    @Test
    fun theLastServerRestartsAfterBootWhenAsked() {
        ServerRepository.init(app)
        ServerRepository.addAll(listOf(server.copy(id = "boot")))
        prefs.lastServerId = "boot"
        // A null prepare result means VPN permission is already granted, so a boot start is
        // allowed.
        ShadowVpnService.setPrepareResult(null)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(shadowOf(app).nextStartedService)

        prefs.connectOnBoot = true
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val start = shadowOf(app).nextStartedService
        assertEquals(SyrelixVpnService::class.java.name, start.component?.className)
        assertEquals(VpnController.ACTION_START, start.action)
        // The start intent carries the server as JSON under server_json; it must decode to the
        // saved last server.
        assertEquals("boot", ServerCodec.fromJson(start.getStringExtra("server_json")!!).id)
    }
}
