/*
 * Drives ServersScreen and ConfigEditorScreen over one MainViewModel. A local HttpServer serves
 * the latency probe URL and a subscription, and two local ports, one listening and one closed,
 * make servers reachable or not. show adds servers to ServerRepository and composes the editor
 * while editing holds an id, otherwise the list. Tapping a row only records the selected id in
 * connected. Rows are found as Cards holding a Button, and icon buttons by their icon's
 * description.
 */
package com.syrelix.vpn.ui.screens

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.UiNode
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.painter.BitmapPainter
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sun.net.httpserver.HttpServer
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.SubscriptionRepository
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.ui.SignedInClient
import com.syrelix.vpn.ui.MainViewModel
import com.syrelix.vpn.vpn.StateBridge
import com.syrelix.vpn.vpn.VpnController
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class ServersScreenTest {
    /**
     * Bound at construction but only started in setUp, after its contexts exist.
     */
    private val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Kept listening for the whole test, so servers on its port are reachable.
     */
    private val open = ServerSocket(0)
    /**
     * Bound and closed at once, leaving a port that refuses connections, for the failing server.
     */
    private val closedPort = ServerSocket(0).use { it.localPort }
    /**
     * Counts probe requests; the end-to-end test expects exactly 1.
     */
    private var probes = 0
    private lateinit var activity: ComponentActivity
    private lateinit var vm: MainViewModel
    private lateinit var root: ComposeRoot
    private val connected = mutableListOf<String>()
    /**
     * Id of the server being edited, null for the list; being Compose state, setting it recomposes
     * the content.
     */
    private val editing = mutableStateOf<String?>(null)

    private fun server(name: String, port: Int = open.localPort, address: String = "127.0.0.1", pingMs: Int? = null) =
        ServerConfig(
            name = name, protocol = Protocol.VLESS, address = address, port = port, uuid = "u-$name",
            pingMs = pingMs, rawUri = "vless://u-$name@$address:$port#$name",
        )

    @Before
    fun setUp() {
        // A 204 with length -1 sends no body.
        web.createContext("/generate_204") { probes++; it.sendResponseHeaders(204, -1); it.close() }
        web.createContext("/sub") { ex ->
            val body = Base64.getEncoder().encode("trojan://p@sub-a.example:443#SubA\ntrojan://p@sub-b.example:443#SubB".toByteArray())
            // Expiry 60 s short of two days from now, which the group header is expected to show
            // as two days remaining.
            val expire = System.currentTimeMillis() / 1000 + 2 * 86_400 - 60
            // 300 of 1000 used leaves 700 B and gives a progress value of 0.3.
            ex.responseHeaders.add("subscription-userinfo", "upload=100; download=200; total=1000; expire=$expire")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        web.start()
        // Points the probe at this server's /generate_204, so end-to-end tests show up in probes.
        System.setProperty("syrelix.probe.url", "http://127.0.0.1:${web.address.port}/generate_204")
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ServerRepository.init(activity)
        SubscriptionRepository.init(activity)
        vm = MainViewModel(activity.application)
    }

    @After
    fun tearDown() {
        web.stop(0)
        SignedInClient.close()
        open.close()
        System.clearProperty("syrelix.probe.url")
    }

    private fun show(vararg servers: ServerConfig) {
        ServerRepository.addAll(servers.toList())
        activity.setContent {
            val id = editing.value
            // The trailing lambda clears editing, which returns to the list.
            if (id != null) ConfigEditorScreen(vm, id) { editing.value = null }
            else ServersScreen(vm, { connected += vm.selectedId.value!! }, {}, { editing.value = it })
        }
        root = ComposeRoot.of(activity)!!
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out:\n" + root.print() }
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * first throws if no server has this name, so a rename that did not happen fails here.
     */
    private fun stored(name: String) = ServerRepository.servers.value.first { it.name == name }

    /** The server rows' titles, top to bottom. */
    private fun titles() = root.tree.findAll { c -> c.kind == "Card" && c.findAll { it.kind == "Button" }.isNotEmpty() }
        .map { card -> card.findAll { it.kind == "Text" }.first().text }

    /** The icon button inside [name]'s row (or anywhere when null) whose icon is described as [desc]. */
    private fun button(desc: String, name: String? = null): UiNode {
        // With a name, the last Card containing that text is searched; the first Button holding
        // the icon description is returned.
        val scope = if (name == null) root.tree else root.tree.findAll { it.kind == "Card" && it.find(name) != null }.last()
        return scope.findAll { n -> n.kind == "Button" && n.findAll { it.value == desc }.isNotEmpty() }.first()
    }

    private fun menu(name: String, item: String) {
        // Opens the row's options menu and clicks the given item once it is composed.
        button("گزینه‌ها", name).click()
        idle()
        root.find(item)!!.click()
        idle()
    }

    @Test
    fun listsByNameSearchesAndConnects() {
        show(server("Beta", address = "b.example"), server("Alpha", address = "a.example"))
        // Rows come sorted by name whatever the order they were added in.
        assertEquals(listOf("Alpha", "Beta"), titles())
        // The search matches the address: only b.example contains "b.exam".
        root.find("جستجو در نام، آدرس یا اشتراک")!!.type("b.exam")
        idle()
        assertEquals(listOf("Beta"), titles())
        button("پاک کردن جستجو").click()
        idle()
        assertEquals(listOf("Alpha", "Beta"), titles())
        root.find("Alpha")!!.click()
        // Tapping a row runs the connect callback, which here records the view model's selected
        // id.
        assertEquals(listOf(stored("Alpha").id), connected)
    }

    @Test
    fun connectsToTheTappedServerThroughTheApp() {
        ServerRepository.addAll(listOf(server("Alpha"), server("Beta")))
        // A null prepare result means VPN consent is already held, so the tap connects with no
        // consent request.
        ShadowVpnService.setPrepareResult(null)
        // The servers are added before open, which signs in and reaches the app's screens.
        root = SignedInClient.open().second
        idle()
        root.find("سرورها")!!.click()
        idle()
        root.find("Beta")!!.click()
        assertEquals(stored("Beta").id, VpnController.state.value.server?.id)
        // Tunnel state outlives the test, so it is put back to idle.
        StateBridge.apply(Intent(StateBridge.ACTION).putExtra("event", "idle"))
    }

    @Test
    fun subscriptionGroupShowsItsUsageStripAndIsSearchable() {
        show(server("Manual"))
        // The subscription is added through the repository, not the UI, and fetched from the local
        // /sub.
        runBlocking { SubscriptionRepository.add("MySub", "http://127.0.0.1:${web.address.port}/sub") }
        idle()
        val text = root.print()
        // The group's name is printed before its servers.
        assertTrue(text, text.indexOf("MySub") < text.indexOf("SubA"))
        assertTrue(text, "باقی‌مانده 700 B" in text && "۲ روز باقی‌مانده" in text)
        assertEquals(0.3f, root.tree.findAll { it.kind == "Progress" }.single().value as Float, 0.001f)
        // The lower-case query matches the subscription name, so both of its servers are listed.
        root.find("جستجو در نام، آدرس یا اشتراک")!!.type("mysub")
        idle()
        assertEquals(listOf("SubA", "SubB"), titles())
    }

    @Test
    fun favouriteAndFilterToFavourites() {
        show(server("Alpha"), server("Beta"))
        button("افزودن به علاقه‌مندی‌ها", "Beta").click()
        idle()
        assertTrue(stored("Beta").favorite)
        button("فقط علاقه‌مندی‌ها").click()
        idle()
        assertEquals(listOf("Beta"), titles())
        button("نمایش همه").click()
        idle()
        assertEquals(2, titles().size)
    }

    @Test
    fun sortsByLatency() {
        // By latency: 40 ms, then 300 ms, then the untested server last.
        show(server("Alpha", pingMs = 300), server("Beta", pingMs = 40), server("Gamma"))
        // Clicking the sort control switches it from name to latency.
        root.find("مرتب‌سازی: نام")!!.click()
        idle()
        assertEquals(listOf("Beta", "Alpha", "Gamma"), titles())
        assertNotNull(root.find("مرتب‌سازی: تأخیر"))
    }

    @Test
    fun testsAllLatenciesAndStopsARunningTest() {
        show(server("Up"), server("Down", port = closedPort))
        root.find("تست تأخیر")!!.click()
        // Done once the failure label for Down shows and the test button is back.
        waitUntil { root.find("ناموفق") != null && root.find("تست تأخیر") != null }
        assertNotNull(stored("Up").pingMs)
        assertNull(stored("Down").pingMs)

        // A listener whose queue is full leaves the connect hanging until the test is stopped.
        val full = ServerSocket(0, 1)
        // Three sockets fill the backlog of 1; runCatching drops any of them that time out after
        // 200 ms.
        val queued = List(3) { Socket().apply { runCatching { connect(InetSocketAddress("127.0.0.1", full.localPort), 200) } } }
        ServerRepository.addAll(listOf(server("Hang", port = full.localPort)))
        root.find("تست تأخیر")!!.click()
        // The stop label shows while the test is running.
        waitUntil { root.find("توقف تست") != null }
        root.find("توقف تست")!!.click()
        waitUntil { root.find("تست تأخیر") != null }
        // A stopped test must not mark the hanging server as tested.
        assertFalse(stored("Hang").latencyTested)
        queued.forEach { it.close() }
        full.close()
    }

    @Test
    fun testsOneServerEndToEndFromItsMenu() {
        show(server("Alpha"))
        menu("Alpha", "تست دقیق این سرور")
        waitUntil { stored("Alpha").latencyTested }
        assertNotNull(stored("Alpha").pingMs)
        // One probe request shows that the end-to-end test went to the probe URL.
        assertEquals(1, probes)
    }

    @Test
    fun showsQrAndSharesOrCopiesTheLink() {
        show(server("Alpha"))
        val uri = stored("Alpha").rawUri
        menu("Alpha", "نمایش QR")
        // The QR dialog's bitmap is read back and decoded with ZXing; its text must be the stored
        // rawUri.
        val bitmap = ((root.tree.findAll { it.kind == "Image" }.single().value as BitmapPainter).image.bitmap)
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(uri, decoded.text)
        root.find("اشتراک‌گذاری")!!.click()
        // Sharing starts a chooser that wraps an intent carrying the link as EXTRA_TEXT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(uri, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        root.find("بستن")!!.click()
        idle()
        // Closing the dialog removes its image from the tree.
        assertTrue(root.tree.findAll { it.kind == "Image" }.isEmpty())
        menu("Alpha", "کپی لینک")
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(uri, clip.getItemAt(0).text)
    }

    @Test
    fun editsAServerAndSaves() {
        show(server("Alpha"))
        menu("Alpha", "ویرایش")
        root.find("نام")!!.type("Renamed")
        // "8443x" still results in a stored port of 8443, so the letter never reaches the saved
        // server.
        root.find("پورت")!!.type("8443x")
        idle()
        root.find("ذخیره")!!.click()
        idle()
        assertEquals(8443, stored("Renamed").port)
        // The list shows the new name in place of the old.
        assertEquals(listOf("Renamed"), titles())
    }

    @Test
    fun deletesAServerOnlyAfterConfirming() {
        show(server("Alpha"), server("Beta"))
        // Delete first shows a confirmation; cancelling keeps both servers.
        menu("Alpha", "حذف")
        assertNotNull(root.find("حذف سرور"))
        root.find("انصراف")!!.click()
        idle()
        assertEquals(2, ServerRepository.servers.value.size)
        menu("Alpha", "حذف")
        root.find("حذف")!!.click()
        idle()
        assertEquals(listOf("Beta"), titles())
        // Only after confirming is the server gone from both the list and the repository.
        assertEquals(listOf("Beta"), ServerRepository.servers.value.map { it.name })
    }
}
