package com.syrelix.vpn

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.UiNode
import com.syrelix.vpn.ui.MainActivity
import com.syrelix.vpn.widget.SyrelixWidget
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.time.Duration
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowVpnService
import stubs.control.ControlServer
import stubs.keystore.AndroidKeyStoreProvider

/**
 * The start command's host, not a test (surefire's default includes leave it out of `mvn test`):
 * Robolectric has made SyrelixApp from the manifest; this registers the AndroidKeyStore stand-in,
 * starts MainActivity, runs the main looper, starts the services the app asks for (as Android
 * would; Robolectric only records them) and prints the screen tree. The probe and exit-IP
 * addresses, unless given, point at a small server here that answers as those services do (204;
 * the caller's address), and AmneziaWG's native library is not loaded. The file named by
 * `-Dsyrelix.steps` holds what a user does, one step a line: `click <text>`, `type <label> <value>`,
 * `toggle <text>`, `back`, `allow-vpn` (the system's VPN consent dialog, answered yes),
 * `clipboard <text>` (text copied in another app, then back to this one), `boot` (the device restarted),
 * `widget` (a tap on the home-screen widget), `wait <ms>`, `print`; `notifications` (the posted ones) and
 * `open-notification` (a tap on the newest). Unless `-Dsyrelix.control.url` is given, the control server
 * stand-in runs here, and a run plays its other side: `code <email> <label>` (the code mailed to
 * <email>, read and typed into the field), `approve` (the newest order paid and approved), `reply <text>`
 * (support answers the newest ticket), `other-device <email> <label>` (the account active on another phone),
 * `advance <seconds>` (its clock), `server-down`. The system's side: `pick <path>` (the file picker opened last
 * answers with that file), `grant <permission>` (the permission dialog opened last, allowed), `network <wifi|mobile|none>`
 * (the device's active network), `started` (the screens the app asked the system to open since the last `started`).
 * `click <text> @ <other text>` taps the node showing <text> in the smallest part of the screen that also shows <other text>.
 * Blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun run() {
        AndroidKeyStoreProvider.install()
        hostSettings()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val root = ComposeRoot.of(activity) ?: error("MainActivity set no content")
        println(root.print())
        val steps = System.getProperty("syrelix.steps")?.let { File(it).readLines() }.orEmpty()
        for (line in steps.map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            step(controller, root, line)
            idle()
        }
        web?.stop(0)
        control?.stop()
    }

    private var web: HttpServer? = null
    private var control: ControlServer? = null
    private val services = HashMap<String, ServiceController<out Service>>()
    private var startId = 0

    private fun hostSettings() {
        if (System.getProperty("syrelix.probe.url") == null || System.getProperty("syrelix.exitip.url") == null) {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/generate_204") { it.sendResponseHeaders(204, -1); it.close() }
            server.createContext("/json") { ex ->
                val body = JSONObject().put("ip", ex.remoteAddress.address.hostAddress).toString().toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            server.start()
            web = server
            val base = "http://127.0.0.1:${server.address.port}"
            if (System.getProperty("syrelix.probe.url") == null) System.setProperty("syrelix.probe.url", "$base/generate_204")
            if (System.getProperty("syrelix.exitip.url") == null) System.setProperty("syrelix.exitip.url", "$base/json")
        }
        if (System.getProperty("syrelix.control.url") == null) {
            control = ControlServer().start()
            System.setProperty("syrelix.control.url", control!!.url)
        }
        // The device's Wi-Fi as a phone reports it (Robolectric's default networks report no capabilities).
        shadowOf(connectivity).clearAllNetworks()
        network("wifi")
        if (System.getProperty("syrelix.awg.native") == null) System.setProperty("syrelix.awg.native", "false")
    }

    /**
     * Starts (once) and hands each recorded service start to its service, ends the stopped ones, and lists the
     * running ones in ActivityManager, as Android would.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun runServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val type = Class.forName(intent.component!!.className) as Class<out Service>
            val controller = services.getOrPut(type.name) { Robolectric.buildService(type, intent).create() }
            controller.withIntent(intent).startCommand(0, ++startId)
        }
        while (true) {
            val intent = shadowOf(app).nextStoppedService ?: break
            services.remove(intent.component!!.className)?.destroy()
        }
        services.entries.removeAll { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            services.values.map { c ->
                ActivityManager.RunningServiceInfo().apply { pid = 2; service = ComponentName(app, c.get().javaClass) }
            },
        )
    }

    private fun step(controller: ActivityController<MainActivity>, root: ComposeRoot, line: String) {
        val activity = controller.get()
        val verb = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "")
        when (verb) {
            "click" -> node(root, arg).click()
            // The switch of the row that shows the text, as a tap on the row's switch.
            "toggle" -> generateSequence(node(root, arg)) { it.parent }
                .firstNotNullOfOrNull { row -> row.findAll { it.onCheckedChange != null }.firstOrNull() }
                ?.toggle() ?: error("no switch beside \"$arg\"")
            "type" -> {
                val fields = root.tree.findAll { it.kind.contains("TextField") }
                val field = fields.firstOrNull { arg.startsWith(it.text + " ") }
                    ?: error("no text field whose label starts \"$arg\"")
                field.type(arg.removePrefix(field.text + " "))
            }
            "back" -> activity.onBackPressedDispatcher.onBackPressed()
            "clipboard" -> {
                activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", arg))
                controller.windowFocusChanged(false).windowFocusChanged(true)
            }
            "allow-vpn" -> {
                val request = shadowOf(activity).nextStartedActivityForResult ?: error("no VPN consent was asked")
                ShadowVpnService.setPrepareResult(null)
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
            }
            // Time passes on the device's clock too, so the main thread's delayed work comes due.
            "wait" -> {
                val until = System.currentTimeMillis() + arg.toLong()
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(20)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                    idle()
                }
            }
            // The device restarted (the app's boot receiver runs), and a tap on the home-screen widget.
            "boot" -> activity.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(activity.packageName))
            "widget" -> activity.sendBroadcast(Intent(activity, SyrelixWidget::class.java).setAction(SyrelixWidget.ACTION_TOGGLE))
            "print" -> println(root.print())
            // The system's picker that the app opened last answers with the file (a new one for CreateDocument).
            "pick" -> {
                val request = shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.action in PICKERS }
                    ?: error("no file picker is open")
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(arg).absoluteFile)))
            }
            // The system's permission dialog that the app opened last, answered "allow".
            "grant" -> {
                val request = shadowOf(activity).lastRequestedPermission?.takeIf { arg in it.requestedPermissions }
                    ?: error("$arg was not asked")
                shadowOf(activity.application).grantPermissions(arg)
                activity.onRequestPermissionsResult(
                    request.requestCode, request.requestedPermissions, request.requestedPermissions.map(activity::checkSelfPermission).toIntArray(),
                )
            }
            "network" -> network(arg)
            "started" -> generateSequence { shadowOf(activity.application).nextStartedActivity }.toList().reversed().forEach { intent ->
                val inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                println(listOfNotNull("started:", intent.action, intent.getCharSequenceExtra(Intent.EXTRA_TITLE), inner?.let { "|" }, inner?.action,
                    inner?.getStringExtra(Intent.EXTRA_TEXT)).joinToString(" "))
            }
            "notifications" -> activity.getSystemService(NotificationManager::class.java)!!.activeNotifications.forEach {
                println("notification: ${it.notification.extras.getCharSequence("android.title")} | ${it.notification.extras.getCharSequence("android.text")}")
            }
            "open-notification" -> {
                val newest = activity.getSystemService(NotificationManager::class.java)!!.activeNotifications.maxByOrNull { it.postTime }
                    ?: error("no notification")
                controller.newIntent(shadowOf(newest.notification.contentIntent).savedIntent)
            }
            "code" -> {
                val email = arg.substringBefore(' ')
                val label = arg.substringAfter(' ')
                root.tree.findAll { it.kind.contains("TextField") && it.text == label }.firstOrNull()
                    ?.type(control!!.lastCode(email) ?: error("nothing was mailed to $email")) ?: error("no text field \"$label\"")
            }
            "approve" -> control!!.approveOrder(control!!.lastOrder() ?: error("no order"))
            "reply" -> control!!.replyToTicket(control!!.lastTicket() ?: error("no ticket"), arg)
            "other-device" -> control!!.addOtherDevice(arg.substringBefore(' '), arg.substringAfter(' '))
            "advance" -> control!!.advance(arg.toLong())
            "server-down" -> control!!.stop()
            else -> error("unknown step: $line")
        }
    }

    /** The node showing [text]; for `<text> @ <other>`, the one inside the smallest part of the screen that also shows <other>. */
    private fun node(root: ComposeRoot, text: String): UiNode {
        val target = text.substringBefore(" @ ")
        if (target == text) return root.find(text) ?: error("nothing shows \"$text\"")
        val other = text.substringAfter(" @ ")
        return root.tree.findAll { other in it.label() }
            .mapNotNull { anchor -> generateSequence(anchor) { it.parent }.firstOrNull { it.find(target) != null } }
            .minByOrNull { part -> part.findAll { true }.size }?.find(target) ?: error("nothing shows \"$target\" beside \"$other\"")
    }

    /**
     * The device's active network becomes [kind] (wifi, mobile or none) as Android reports it: the default network and
     * its capabilities change, and the app's callbacks hear of the new network first, then of the old one's loss.
     */
    private fun network(kind: String) {
        val cm = connectivity
        newCallbacks()
        val callbacks = shadowOf(cm).networkCallbacks.toList()
        val old = cm.activeNetwork?.also { shadowOf(cm).removeNetwork(it) }
        val transport = mapOf("wifi" to NetworkCapabilities.TRANSPORT_WIFI, "mobile" to NetworkCapabilities.TRANSPORT_CELLULAR)[kind]
        shadowOf(cm).setDefaultNetworkActive(transport != null)
        if (transport == null) require(kind == "none") { "network is wifi, mobile or none" } else {
            val type = if (kind == "wifi") ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
            val caps = ShadowNetworkCapabilities.newInstance().also { caps ->
                shadowOf(caps).addTransportType(transport)
                listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    .forEach { shadowOf(caps).addCapability(it) }
            }
            val network = cm.activeNetwork!!
            shadowOf(cm).setNetworkCapabilities(network, caps)
            callbacks.forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, caps) }
        }
        if (old != null && old != cm.activeNetwork) callbacks.forEach { it.onLost(old) }
    }

    private val connectivity get() = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

    private var heard = emptySet<ConnectivityManager.NetworkCallback>()

    /** As Android does, a callback the app registered hears at once of the device's network (Robolectric only records it). */
    private fun newCallbacks() {
        val cm = connectivity
        val now = shadowOf(cm).networkCallbacks.toSet()
        val network = cm.activeNetwork
        if (network != null) (now - heard).forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, cm.getNetworkCapabilities(network)!!) }
        heard = now
    }

    private companion object {
        val PICKERS = setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CREATE_DOCUMENT)
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        runServices()
        newCallbacks()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
