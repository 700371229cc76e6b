/*
 * Exercises ImportScreen hosted in a bare ComponentActivity. It covers pasted and clipboard links,
 * files and QR images from the document picker, the camera scan, and subscriptions fetched from a
 * local HttpServer. Each test initialises the shared ServerRepository and SubscriptionRepository
 * with the activity and grants the camera permission before composing. Results are read from the
 * repository's rawUri list and the printed tree, and work that finishes off the main thread is
 * polled with waitFor. tearDown clears the image property and stops any HTTP server.
 */
package com.syrelix.vpn.ui.screens

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.UiNode
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpServer
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.SubscriptionRepository
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImportScreenTest {
    private lateinit var activity: ComponentActivity
    /**
     * Incremented by onSubscriptionImported; tests expect exactly 1 after one pasted import or one
     * added subscription.
     */
    private var imported = 0
    private val vless = "vless://11111111-2222-3333-4444-555555555555@127.0.0.1:443?security=tls#v"
    private val trojan = "trojan://secret@127.0.0.2:8443#t"
    private val socks = "socks://127.0.0.3:1080#s"

    /**
     * Getters, so each read sees the current composition and repository contents.
     */
    private val root get() = ComposeRoot.of(activity)!!
    private val links get() = ServerRepository.servers.value.map { it.rawUri }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ServerRepository.init(activity)
        SubscriptionRepository.init(activity)
        // The camera permission is granted before composing, so the scan test runs with it already
        // held.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.setContent { ImportScreen(onSubscriptionImported = { imported++ }, onNavigateBack = {}) }
        idle()
    }

    @After
    fun tearDown() {
        System.clearProperty(C.b_2.IMAGE_PROPERTY)
        server?.stop(0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails with the whole printed tree, so a missing label shows what was on screen.
     */
    private fun node(text: String, under: UiNode = root.tree): UiNode = under.find(text) ?: error("no \"$text\" in\n${root.print()}")

    /**
     * Like SignedInClient.await but for a Boolean: it sleeps 20 ms and drains the looper between
     * checks, failing after ten seconds.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what in\n${root.print()}" }
            Thread.sleep(20)
            idle()
        }
    }

    private fun click(text: String) {
        node(text).click()
        idle()
    }

    /**
     * Writes a temp file through write, marks it for deletion at exit and returns its file: URI
     * for the picker result.
     */
    private fun file(suffix: String, write: (File) -> Unit): Uri =
        Uri.fromFile(File.createTempFile("import", suffix).apply { deleteOnExit(); write(this) })

    private fun qrPng(text: String): File {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        // ZXing's BitMatrix is true for dark modules, drawn black (0) on white (0xffffff).
        for (x in 0 until 240) for (y in 0 until 240) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xffffff)
        return File.createTempFile("qrcode", ".png").apply { deleteOnExit(); ImageIO.write(image, "png", this) }
    }

    /** Picks [uri] in the document or image picker that the button labelled [button] opens. */
    private fun pick(button: String, uri: Uri) {
        click(button)
        // Takes the request the click started and hands its own intent back in receiveResult, so
        // the result matches the pending request.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    @Test
    fun importsPastedLinksOfSeveralKindsAndReportsTheBadLine() {
        node("کانفیگ(های) خود را وارد کنید").type("$vless\n$trojan\nnot a link\n$socks")
        idle()
        click("ایمپورت")
        assertEquals(listOf(vless, trojan, socks), links)
        val out = root.print()
        assertTrue(out, "ایمپورت انجام شد" in out && "۳ سرور" in out && "خط 3" in out)
        assertEquals(1, imported)
    }

    @Test
    fun importsFromTheClipboard() {
        // The clipboard button must copy this link into the text field before import adds it.
        activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("c", trojan))
        click("کلیپبورد")
        assertEquals(trojan, node("کانفیگ(های) خود را وارد کنید").value)
        click("ایمپورت")
        assertEquals(listOf(trojan), links)
    }

    @Test
    fun importsAClashFileAndATextFileThroughTheDocumentPicker() {
        val clash = "proxies:\n  - name: c\n    type: trojan\n    server: 127.0.0.9\n    port: 443\n    password: p\n"
        pick("فایل", file(".yaml") { it.writeText(clash) })
        // File imports finish off the main thread, so the repository is polled.
        waitFor("the Clash server") { ServerRepository.servers.value.any { it.address == "127.0.0.9" } }
        pick("فایل", file(".txt") { it.writeText("$socks\n") })
        waitFor("the text file's server") { socks in links }
        // One server from the YAML and one from the text file.
        assertEquals(2, links.size)
    }

    @Test
    fun importsAQrCodeFromAnImageAndFromTheCamera() {
        // A blank 60x60 image holds no code, so the failure message must show before a real QR PNG
        // is picked.
        pick("گالری QR", file(".png") { ImageIO.write(BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", it) })
        waitFor("the failure for an image without a code") { root.find("ایمپورت ناموفق بود") != null }
        pick("گالری QR", Uri.fromFile(qrPng(vless)))
        waitFor("the image's server") { vless in links }

        // The property is set to a PNG of the trojan link; the scan must add it and then close the
        // View it opened.
        System.setProperty(C.b_2.IMAGE_PROPERTY, qrPng(trojan).path)
        click("اسکن QR")
        assertTrue(root.print().contains("View"))
        waitFor("the camera's server") { trojan in links }
        assertFalse("the scanner closes", root.print().contains("View"))
        assertEquals(listOf(vless, trojan), links)
    }

    /**
     * Counts requests to /sub, so the update tests can tell one refresh from a refresh of all.
     */
    private var hits = 0
    private var server: HttpServer? = null

    /** Serves two links and their usage on 127.0.0.1; gives the subscription URL. */
    private fun serve(): String {
        // Port 0 makes the OS choose a free port, read back from http.address for the URL.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/sub") { ex ->
            hits++
            val body = Base64.getEncoder().encode("$vless\n$socks".toByteArray())
            // 100 up plus 200 down out of 1000, which the card shows as 300 B of 1000 B.
            ex.responseHeaders.add("subscription-userinfo", "upload=100; download=200; total=1000")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/sub"
    }

    /** Adds the served subscription as "mine" and waits for its card. */
    private fun addSubscription() {
        node("نام (اختیاری)").type("mine")
        node("URL اشتراک").type(serve())
        idle()
        click("افزودن اشتراک")
        // The card counting two servers means the fetch and its import are done.
        waitFor("the subscription's servers") { root.find("۲ سرور") != null }
    }

    /**
     * True while the update-all label is absent, which these tests treat as an update still
     * running.
     */
    private fun updating() = root.find("روزرسانی همه") == null

    @Test
    fun addsASubscriptionFromItsUrlWithItsServersAndUsage() {
        // An ftp URL must leave the add button disabled and show the invalid-URL message.
        node("URL اشتراک").type("ftp://127.0.0.1/sub")
        idle()
        assertFalse(node("افزودن اشتراک").enabled)
        assertTrue(root.find("URL اشتراک معتبر نیست") != null)

        addSubscription()
        assertTrue(root.print().contains("مصرف: 300 B از 1000 B"))
        assertEquals(listOf(vless, socks), links)
        assertEquals(1, imported)
    }

    @Test
    fun updatesOneSubscriptionAndAll() {
        addSubscription()
        click("Filled.Refresh")
        // The second hit is the single refresh; also waiting for updating() to end keeps the next
        // click from landing mid-update.
        waitFor("one update") { hits == 2 && !updating() }
        click("روزرسانی همه")
        // Updating all fetches the one subscription again, so hits reaches 3.
        waitFor("the update of all") { hits == 3 && !updating() }
    }

    @Test
    fun disablesAndDeletesASubscription() {
        addSubscription()
        // single() requires exactly one switch, the subscription's enable toggle.
        root.tree.findAll { it.kind == "Switch" }.single().toggle()
        waitFor("the disabled subscription") { !SubscriptionRepository.subscriptions.value.single().enabled && !updating() }
        // Disabling the subscription takes its servers out of ServerRepository.
        assertTrue(links.isEmpty())

        click("Filled.Delete")
        click("حذف") // in the prompt
        // Confirming removes the subscription from the repository and its name from the screen.
        assertTrue(SubscriptionRepository.subscriptions.value.isEmpty())
        assertTrue(root.find("mine") == null)
    }
}
