/*
 * Checks how the tunnel keeps itself up and how it is started from outside the main screen: a dead
 * probe target escalated through core reloads to a tunnel restart, the AmneziaWG service and its
 * check after the handshake, the home-screen widget, Wi-Fi actions and connecting when the app
 * opens. The setup mirrors SyrelixVpnServiceTest, with a local server for the probe and exit-IP
 * lookup and await() polling VpnController's state, but deliver() builds one controller per
 * service class named by the start intent. A receiver on StateBridge.ACTION logs each status and
 * phase into seen, so a test can assert a brief state that polling alone may miss.
 */
package com.syrelix.vpn.vpn

import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.syrelix.vpn.R
import com.syrelix.vpn.core.AwgConfig
import com.syrelix.vpn.core.AwgCore
import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.core.XrayCore
import com.syrelix.vpn.data.NetworkAction
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.net.SocksHttp
import com.syrelix.vpn.ui.MainActivity
import com.syrelix.vpn.util.LogBuffer
import com.syrelix.vpn.widget.SyrelixWidget
import java.net.InetSocketAddress
import java.time.Duration
import org.amnezia.awg.crypto.KeyPair
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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
class TunnelKeepUpTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = Prefs(app)
    /**
     * Not final: one test stops it and serves again on the same port.
     */
    private lateinit var web: HttpServer
    /**
     * out lets controllers of AwgVpnService, a subtype, share the list.
     */
    private val services = mutableListOf<ServiceController<out SyrelixVpnService>>()
    private val server = ServerConfig(
        id = "local", name = "local", protocol = Protocol.VLESS, address = "127.0.0.1", port = 443,
        uuid = "11111111-1111-1111-1111-111111111111",
    )
    private val state get() = VpnController.state.value
    private val seen = mutableListOf<Pair<ConnStatus, String>>()

    // Keeps each state folded in; folds it in itself where no SyrelixApp (registered first) does.
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (app.javaClass == Application::class.java) StateBridge.apply(intent)
            // Read after the bridge has applied the intent, so the pair is this broadcast's state.
            seen += state.status to state.phase
        }
    }

    /** The probe's and the exit-IP lookup's targets, on [port] (0: any). */
    private fun serve(port: Int) = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/generate_204") { it.sendResponseHeaders(204, -1); it.close() }
        createContext("/json") { ex ->
            val body = """{"ip":"203.0.113.7","country":"NL"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        // 8 KiB of zeros, enough traffic through the core for the supervisor to see activity.
        createContext("/page") { ex ->
            ex.sendResponseHeaders(200, 8192)
            ex.responseBody.use { it.write(ByteArray(8192)) }
        }
        start()
    }

    @Before
    fun setUp() {
        web = serve(0)
        System.setProperty("syrelix.probe.url", "http://127.0.0.1:${web.address.port}/generate_204")
        System.setProperty("syrelix.exitip.url", "http://127.0.0.1:${web.address.port}/json")
        // Registered before any service runs, so no state broadcast is missed;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from within the app.
        app.registerReceiver(receiver, IntentFilter(StateBridge.ACTION), Context.RECEIVER_NOT_EXPORTED)
    }

    @After
    fun tearDown() {
        services.forEach { it.destroy() }
        // Either backend may still be stopping, so both are waited on.
        await("cores stopped") { !XrayCore.isRunning && !AwgCore.isRunning() }
        web.stop(0)
    }

    /** Hands the service the intent the app last started it with. */
    private fun deliver(): SyrelixVpnService {
        val intent = shadowOf(app).nextStartedService
        // The intent's component picks the class; a controller is reused only when its service has
        // exactly that class, otherwise a new one is built and kept for tearDown.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out SyrelixVpnService>
        val controller = services.firstOrNull { it.get().javaClass == cls }
            ?: Robolectric.buildService(cls).create().also { services += it }
        // startId is the controller count, so it rises once a second service class joins.
        return controller.withIntent(intent).startCommand(0, services.size).get()
    }

    /**
     * With idle false the main looper is not run, so work posted to it stays queued; the recovery
     * loop relies on this to keep the tunnel restart held.
     */
    private fun await(what: String, idle: Boolean = true, ms: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; state $state" }
            if (idle) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aFailingProbeIsRecoveredLevelByLevelAndReported() {
        VpnController.connect(app, server)
        val service = deliver()
        await("connected") { state.status == ConnStatus.CONNECTED && state.ip == "203.0.113.7" }
        // Traffic through the core reaches the supervisor from the core's stats.
        SocksHttp.get(10808, "http://127.0.0.1:${web.address.port}/page", 5_000)
        await("traffic seen") { service.supervisor.state == SupervisorState.HEALTHY_ACTIVE }

        // Marks the log; every later check reads only the text after this line.
        LogBuffer.log(app, "test", "target down")
        val port = web.address.port
        web.stop(0)
        // Each step moves the clock past the next due probe or recovery. The tunnel restart is
        // posted to the main thread, which is held until the target is back.
        val end = System.currentTimeMillis() + 60_000
        // Each pass moves the clock a minute and waits up to 3 s for a new last log line;
        // runCatching drops the timeout, as a minute may pass with no step.
        while ("RESTART_TUNNEL" !in LogBuffer.text().substringAfterLast("target down")) {
            val last = LogBuffer.text().substringAfterLast('\n')
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
            runCatching { await("a supervisor step", idle = false, ms = 3_000) { LogBuffer.text().substringAfterLast('\n') != last } }
            // The whole ladder gets 60 s of real time.
            check(System.currentTimeMillis() < end) { "no tunnel restart: " + LogBuffer.text().substringAfterLast("target down") }
        }
        // The builder of the TUN in use now, to show below that the restart built a new one.
        val tun = ShadowVpnBuilder.last
        // Same port, because the probe URL set in setUp still points there.
        web = serve(port)
        // RECONNECTING under RECOVERING must be in seen as well, since it may pass before a poll
        // looks.
        await("reconnected") { ConnStatus.RECOVERING to "RECONNECTING" in seen && state.status == ConnStatus.CONNECTED }
        assertTrue("a new TUN", ShadowVpnBuilder.last !== tun)

        val log = LogBuffer.text().substringAfterLast("target down")
        // Two core reloads come before the tunnel restart, numbered in order in the recovery log
        // lines.
        assertEquals(
            listOf("#1 RELOAD_CORE", "#2 RELOAD_CORE", "#3 RESTART_TUNNEL"),
            Regex("recovery (#\\d \\w+)").findAll(log).map { it.groupValues[1] }.toList(),
        )
        assertTrue("core reloaded" in log && "TRANSPORT_FAILED" in log)
    }

    @Test
    fun anAwgServerGoesThroughItsOwnServiceAndIsCheckedAfterItsHandshake() {
        System.setProperty("syrelix.awg.native", "false")
        System.setProperty("syrelix.awg.probe.url1", "https://127.0.0.1:${web.address.port}/generate_204")
        System.setProperty("syrelix.awg.probe.url2", "https://127.0.0.1:${web.address.port}/generate_204")
        // A fresh public key for the peer, an endpoint, all IPv4 and IPv6 routed, keepalive 25 and
        // jc 4; AwgConfig.userspace joins this with a separate fresh private key into the awg_uapi
        // text stored in extra.
        val material = JSONObject().put("public_key", KeyPair().publicKey.toBase64()).put("endpoint", "127.0.0.1:51820")
            .put("allowed_ips", "0.0.0.0/0, ::/0").put("persistent_keepalive", 25).put("jc", 4)
        val awg = server.copy(
            id = "awg", protocol = Protocol.WIREGUARD, security = "amneziawg3.1",
            extra = JSONObject().put("awg_uapi", AwgConfig.userspace(KeyPair().privateKey.toBase64(), material)).toString(),
        )
        VpnController.connect(app, awg)
        // A WIREGUARD server is started through AwgVpnService, so deliver builds a controller of
        // that class.
        assertTrue(deliver() is AwgVpnService)
        // The backend took the keys and reported a handshake; the health probe then wants a public
        // address through the tunnel's network, which this host does not have, so the start fails there.
        await("checked") { state.status == ConnStatus.IDLE && state.error != null }
        assertEquals("AmneziaWG internet probe failed", state.error)
        // The receiver saw ESTABLISHING while connecting, before the check failed.
        assertTrue(ConnStatus.CONNECTING to "ESTABLISHING" in seen)
        await("backend off") { !AwgCore.isRunning() }
    }

    @Test
    fun theWidgetShowsTheStateAndTogglesTheTunnel() {
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(SyrelixWidget::class.java, R.layout.widget_syrelix)
        // Reads the view from the widget's current RemoteViews each time, so it sees the latest
        // update.
        fun text(view: Int) = widgets.getViewFor(id).findViewById<TextView>(view)!!.text.toString()
        // Before any service runs the widget shows its idle label.
        assertEquals("قطع", text(R.id.widget_status))

        ServerRepository.init(app)
        ServerRepository.addAll(listOf(server))
        prefs.lastServerId = server.id
        ShadowVpnService.setPrepareResult(null)
        val toggle = Intent(app, SyrelixWidget::class.java).setAction(SyrelixWidget.ACTION_TOGGLE)
        // With no tunnel service listed as running, the toggle starts the last server.
        SyrelixWidget().onReceive(app, toggle)
        val service = deliver()
        await("shown connected") { text(R.id.widget_status) == "متصل" }
        assertEquals(server.displayLabel, text(R.id.widget_server))

        // The system lists the running tunnel service; a tap now stops it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { pid = 2; this.service = ComponentName(app, service.javaClass) }),
        )
        SyrelixWidget().onReceive(app, toggle)
        deliver()
        await("shown idle") { text(R.id.widget_status) == "قطع" }
    }

    @Test
    fun switchingToWifiAppliesItsAction() {
        // DISCONNECT makes a move onto Wi-Fi stop the tunnel.
        prefs.wifiAction = NetworkAction.DISCONNECT
        VpnController.connect(app, server)
        deliver()
        await("connected") { state.status == ConnStatus.CONNECTED }
        // The first upstream and a Wi-Fi that is not taken change nothing; losing mobile data moves to Wi-Fi.
        moveFromMobileToWifi { assertNull(shadowOf(app).peekNextStartedService()) }
        // peek leaves the stop intent queued, so deliver() can hand it over.
        assertEquals(VpnController.ACTION_STOP, shadowOf(app).peekNextStartedService()?.action)
        deliver()
        await("stopped") { state.status == ConnStatus.IDLE && !state.stopping }
    }

    @Test
    fun joiningWifiWithNoTunnelConnectsTheLastServerWhenAsked() {
        // CONNECT with no tunnel running makes the move onto Wi-Fi start the last server.
        prefs.wifiAction = NetworkAction.CONNECT
        ServerRepository.init(app)
        ServerRepository.addAll(listOf(server))
        prefs.lastServerId = server.id
        moveFromMobileToWifi {}
        assertEquals(VpnController.ACTION_START, shadowOf(app).nextStartedService?.action)
    }

    /** Mobile data, then Wi-Fi beside it, as the registered callbacks hear it; [between] runs before mobile data is lost. */
    private fun moveFromMobileToWifi(between: () -> Unit) {
        // toList copies the list, so callbacks that register or unregister during the calls do not
        // disturb the loop.
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList()
        fun caps(transport: Int) = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(transport)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        val cell = ShadowNetwork.newInstance(100)
        // Callbacks hear capabilities with no onAvailable first: cellular network 100, then Wi-Fi
        // 101 beside it.
        callbacks.forEach { it.onCapabilitiesChanged(cell, caps(NetworkCapabilities.TRANSPORT_CELLULAR)) }
        callbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(101), caps(NetworkCapabilities.TRANSPORT_WIFI)) }
        between()
        callbacks.forEach { it.onLost(cell) }
    }

    @Test
    fun openingTheAppConnectsTheLastServerWhenAsked() {
        ServerRepository.init(app)
        ServerRepository.addAll(listOf(server))
        prefs.lastServerId = server.id
        ShadowVpnService.setPrepareResult(null)
        // setup() takes the activity through create, start and resume; with autoConnectOnOpen not
        // set, opening starts nothing.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedService)

        prefs.autoConnectOnOpen = true
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val start = shadowOf(app).nextStartedService
        assertEquals(VpnController.ACTION_START, start.action)
        assertEquals(server.id, ServerCodec.fromJson(start.getStringExtra("server_json")!!).id)
    }
}
