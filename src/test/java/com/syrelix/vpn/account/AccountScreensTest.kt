/*
 * Drives the account screens through a ComposeRoot tree the way a user would, against a local
 * ControlServer whose url ControlApi reads from a system property. Helpers find nodes by text,
 * icon description or field label, type into fields and tap the nearest clickable ancestor once it
 * is enabled. Network calls finish on their own threads, so every step polls the main looper until
 * the expected text appears. Server-side state is prepared with a separate ControlApi before the
 * screens open, so each test starts signed out and signs in through the UI.
 */
package com.syrelix.vpn.account

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.UiNode
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import com.syrelix.vpn.vpn.ConnectionState
import com.syrelix.vpn.vpn.VpnController
import stubs.control.ControlServer
import stubs.keystore.AndroidKeyStoreProvider

/** The account screens driven as a user would, against the control server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private lateinit var server: ControlServer
    private lateinit var api: ControlApi
    private lateinit var root: ComposeRoot
    /**
     * Replaced on every open(); waitUntil prints its state when a wait times out.
     */
    private lateinit var model: AccountViewModel

    @Before fun setUp() {
        // Installed before the ControlApi below is created, so the stub AndroidKeyStore provider
        // is present for any key the account code uses.
        AndroidKeyStoreProvider.install()
        server = ControlServer().start()
        // ControlApi and the view model read the control server's address from this property, so
        // it must be set before either is created; tearDown clears it.
        System.setProperty("syrelix.control.url", server.url)
        api = ControlApi(RuntimeEnvironment.getApplication())
    }

    @After fun tearDown() {
        // VpnController state is process-wide, so it is reset after each test to keep a connection
        // asked for in one test from leaking into the next.
        VpnController.update { ConnectionState() }
        server.stop()
        System.clearProperty("syrelix.control.url")
    }

    /** An account made and verified outside the app; the test's own session is dropped again. */
    private fun account(plan: String? = null, otherDevice: Boolean = false) = runBlocking {
        api.register(EMAIL, PASSWORD)
        api.verifyEmail(server.lastCode(EMAIL)!!)
        api.login(EMAIL, PASSWORD)
        if (plan != null) {
            // A plan is bought in three server-side steps: create an order with a random UUID,
            // confirm the transfer with an empty receipt, then approve it on the server.
            val order = api.createOrder(plan, UUID.randomUUID().toString(), false, null).getString("order_id")
            api.confirmTransfer(order, JSONObject())
            server.approveOrder(order)
        }
        if (otherDevice) {
            // A fresh 256-bit EC key registered under another label makes the account look held by
            // a different phone, which sign-in must then offer to move.
            val key = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public
            // PEM form: MIME Base64 of the encoded public key between the standard header and
            // footer lines.
            val pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(key.encoded) + "\n-----END PUBLIC KEY-----\n"
            api.objectCall("POST", "/v1/devices", JSONObject().put("public_key", pem).put("label", "old phone"))
        }
        api.clear()
    }

    private fun open() {
        // A bare ComponentActivity hosts AccountRoot, and the view model is built directly, so
        // every open() starts with a fresh one.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        model = AccountViewModel(activity.application)
        activity.setContent { AccountRoot(model) }
        // ComposeRoot.of runs after setContent so its tree holds the account screens; idle() then
        // lets first composition and start-up work on the main looper run.
        root = ComposeRoot.of(activity)!!
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] (network calls finish on their own threads). */
    private fun waitUntil(what: String, done: () -> Boolean) {
        // On timeout the failure message carries the printed UI tree and the view model's current
        // state.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "never: $what\n${root.tree.print()}${model.state.value}" }
            Thread.sleep(20)
        }
    }

    private fun waitFor(text: String): UiNode {
        waitUntil(text) { root.find(text) != null }
        return root.find(text)!!
    }

    private fun icon(description: String) = root.tree.findAll { it.kind == "Icon" && it.value == description }

    /** Taps [node] once what it belongs to takes taps (requests in flight disable buttons). */
    private fun tap(what: String, node: () -> UiNode?) {
        // Walks from the found node up through its parents to the first one with a click handler,
        // so finding a label's text still reaches the button around it.
        fun target() = generateSequence(node()) { it.parent }.firstOrNull { it.onClick != null }
        // Waiting for enabled keeps the tap from landing while an earlier request is still in
        // flight.
        waitUntil("$what enabled") { target()?.enabled == true }
        target()!!.onClick!!()
        idle()
    }

    private fun clickIcon(description: String) = tap(description) { icon(description).firstOrNull() }

    /**
     * Fields are matched by label text; first() throws if the screen shows no such field, failing
     * the test at the step that needed it.
     */
    private fun field(label: String) = root.tree.findAll { it.kind == "TextField" && it.text == label }.first()

    private fun type(label: String, value: String) {
        field(label).type(value)
        idle()
    }

    private fun click(text: String) = tap(text) { root.find(text) }

    private fun signIn(password: String = PASSWORD) {
        type("ایمیل", EMAIL)
        type("رمز عبور", password)
        click("ورود")
    }

    private fun signedIn() {
        open()
        signIn()
        // The settings icon showing is taken as the sign that sign-in finished.
        waitUntil("home") { icon("تنظیمات").isNotEmpty() }
    }

    @Test fun signUpIsFinishedWithTheMailedCode() {
        open()
        click("ساخت حساب تازه")
        type("ایمیل", EMAIL)
        type("رمز عبور", PASSWORD)
        type("تکرار رمز عبور", PASSWORD)
        click("ساخت حساب")
        // The code field appearing means the server has already mailed the code, so lastCode can
        // read it.
        waitFor("کد پنج‌رقمی")
        type("کد پنج‌رقمی", server.lastCode(EMAIL)!!)
        click("تأیید ایمیل")
        waitFor("ایمیل تأیید شد؛ اکنون وارد شوید.")
        // The UI flow ends back at sign-in, so the test signs in through its own ControlApi to
        // prove the account is verified.
        runBlocking { api.login(EMAIL, PASSWORD) }
        assertTrue(api.hasSession())
    }

    @Test fun aWrongPasswordShowsTheServersErrorAndTheRightOneTheSummary() {
        account()
        open()
        signIn("not-the-password")
        waitFor("ایمیل یا رمز عبور درست نیست.")
        type("رمز عبور", PASSWORD)
        click("ورود")
        clickIcon("تنظیمات")
        waitFor(EMAIL)
        waitFor("ایمیل تأییدشده")
        assertTrue(root.tree.print().contains("بدون اشتراک فعال"))
    }

    @Test fun passwordIsResetWithTheMailedCode() {
        account()
        open()
        click("فراموشی رمز")
        type("ایمیل", EMAIL)
        // The verification code from account() is still the last one mailed; the reset request
        // must replace it with a different code.
        val verification = server.lastCode(EMAIL)
        click("ارسال کد بازیابی به ایمیل")
        waitFor("کد بازیابی ارسال می‌شود")
        val code = server.lastCode(EMAIL)!!
        assertTrue(code != verification)
        type("کد بازیابی دریافتی", code)
        type("رمز عبور تازه", "another-password")
        click("ثبت رمز تازه")
        waitFor("دوباره وارد شوید")
        click("بازگشت به ورود")
        signIn("another-password")
        waitUntil("home") { icon("تنظیمات").isNotEmpty() }
    }

    @Test fun signOutReturnsToSignIn() {
        account()
        signedIn()
        clickIcon("تنظیمات")
        click("خروج")
        waitFor("فراموشی رمز")
        assertFalse(api.hasSession())
    }

    @Test fun accountMovesToThisDeviceWithThePassword() {
        account(otherDevice = true)
        open()
        signIn()
        waitFor("انتقال حساب به دستگاه جدید")
        type("رمز عبور", PASSWORD)
        click("انتقال حساب به این دستگاه")
        // The transfer prompt leaving the tree marks the switch as done.
        waitUntil("transfer done") { root.find("انتقال حساب به دستگاه جدید") == null }
        val device = runBlocking { api.objectCall("GET", "/v1/me") }.getJSONObject("registered_device")
        // The new registration is labelled with Build.MODEL, whatever Robolectric reports for it.
        assertEquals("ACTIVE" to android.os.Build.MODEL, device.getString("state") to device.getString("label"))
    }

    @Test fun anOrderStaysPendingUntilApprovedThenThePlanIsActive() {
        account()
        signedIn()
        click("اشتراک")
        waitFor("طلایی")
        // Each plan card has a purchase button with the same label, so index 1 picks the second,
        // the GOLD plan in the order the server lists plans.
        tap("GOLD") { root.tree.findAll { it.kind == "Button" && it.label() == "خرید و دریافت دستی" }.getOrNull(1) }
        type("شماره کارت مبدأ · ۱۶ رقم", "6219 8610 1234 5678")
        type("نام و نام خانوادگی صاحب کارت", "Reader One")
        click("ادامه و نمایش کارت مقصد")
        // The destination card number showing means the order was prepared on the server.
        waitFor("6037990000001234")
        click("واریز کردم")
        waitFor("رسید ثبت شد")
        clickIcon("تازه‌سازی")
        waitFor("منتظر بررسی بانکی")
        // The order changes state only when the server approves it; single() also checks exactly
        // one order exists.
        server.approveOrder(runBlocking { api.orders() }.single().getString("id"))
        clickIcon("تازه‌سازی")
        waitFor("تأیید شده")
        click("خانه")
        clickIcon("تنظیمات")
        // Polls because the account summary may still be loading when settings opens.
        waitUntil("plan active") { root.tree.findAll { it.text == "فعال" }.isNotEmpty() }
        assertTrue(root.tree.print().contains("Text \"طلایی\""))
    }

    @Test fun aSupportTicketGetsTheServersReply() {
        account()
        signedIn()
        click("پشتیبانی")
        type("موضوع", "Slow at night")
        type("متن پیام", "Speeds drop after 22:00.")
        click("ارسال پیام")
        waitFor("Speeds drop after 22:00.")
        val ticket = runBlocking { api.array("/v1/support/tickets") }.getJSONObject(0)
        assertEquals("Slow at night", ticket.getString("subject"))
        server.replyToTicket(ticket.getString("id"), "Please try the Amsterdam route.")
        click("بررسی پاسخ جدید")
        waitFor("Please try the Amsterdam route.")
        click("تیکت جدید")
        waitFor("Slow at night")
    }

    @Test fun theDashboardShowsNodesAndUsage() {
        account(plan = "GOLD")
        signedIn()
        waitFor("Frankfurt")
        waitFor("Amsterdam")
        // A Diamond-only node is listed with the reason it cannot be used on this plan.
        val diamond = generateSequence(root.find("Helsinki")) { it.parent }.first { it.kind == "Card" }
        assertTrue(diamond.find("ویژهٔ الماس") != null)
        assertTrue(root.tree.print().contains("ماندهٔ روزانه"))
        // 8L shl 30 is 8 × 2^30 = 8,589,934,592 bytes, formatted with the app's own dataSize and
        // persianDigits so the check matches the dashboard text exactly.
        assertTrue(root.tree.print().contains(persianDigits(dataSize(8L shl 30))))
    }

    @Test fun aServerIsLeasedAndHandedToTheTunnelThenReleased() {
        account(plan = "GOLD")
        ShadowVpnService.setPrepareResult(null) // the user has granted the VPN permission
        signedIn()
        click("Frankfurt")
        // Tapping a node leases it and hands it to VpnController; the state's server name becoming
        // Frankfurt shows the hand-off.
        waitUntil("tunnel asked") { VpnController.state.value.server?.name == "Frankfurt" }
        val lease = runBlocking { api.array("/v1/sessions") }.getJSONObject(0)
        // The lease id travels to the tunnel inside the server's extra JSON and must match the one
        // lease the server lists.
        assertEquals(lease.getString("lease_id"), JSONObject(VpnController.state.value.server!!.extra).getString("lease_id"))
        click("قطع اتصال")
        // The lease is closed off the main thread, so the test polls the session list until it is
        // empty.
        waitUntil("lease closed") { runBlocking { api.array("/v1/sessions") }.length() == 0 }
        // Disconnecting from the UI must also set VpnController.userStopped.
        assertTrue(VpnController.userStopped)
    }

    private companion object {
        const val EMAIL = "reader@example.com"
        const val PASSWORD = "correct-horse"
    }
}
