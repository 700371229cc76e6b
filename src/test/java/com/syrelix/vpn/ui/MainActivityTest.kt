package com.syrelix.vpn.ui

import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.ComposeRoot
import com.syrelix.vpn.account.ControlApi
import com.syrelix.vpn.account.SupportNotifications
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.theme.ThemeMode
import com.syrelix.vpn.ui.theme.ThemeState
import com.syrelix.vpn.vpn.StateBridge
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(): Pair<MainActivity, ComposeRoot> = SignedInClient.open()

    @After
    fun idleTunnel() {
        SignedInClient.close()
        StateBridge.apply(Intent(StateBridge.ACTION).putExtra("event", "idle"))
    }

    @Test
    fun `the app opens on the account's sign-in, and a signed-in user reaches Home from its settings`() {
        SignedInClient.freshApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ComposeRoot.of(activity)!!.find("ورود"))
        val (_, root) = start()
        assertEquals("Button", root.find("اتصال")!!.kind)
        assertNotNull(root.find("قطع"))
    }

    @Test
    fun `a tapped support notification opens its ticket with the reply`() {
        val server = SignedInClient.signIn()
        val app = RuntimeEnvironment.getApplication()
        val ticket = runBlocking {
            ControlApi(app).objectCall("POST", "/v1/support/tickets", JSONObject().put("subject", "Slow").put("body", "Speeds drop."))
        }.getString("ticket_id")
        server.replyToTicket(ticket, "Try the Amsterdam route.")
        val tap = Intent(app, MainActivity::class.java).putExtra(SupportNotifications.EXTRA_TICKET, ticket)
        val root = ComposeRoot.of(Robolectric.buildActivity(MainActivity::class.java, tap).setup().get())!!
        val end = System.currentTimeMillis() + 10_000
        while (root.find("Try the Amsterdam route.") == null) {
            check(System.currentTimeMillis() < end) { root.print() }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `the saved theme mode is applied at start`() {
        Prefs(RuntimeEnvironment.getApplication()).themeMode = ThemeMode.DARK.name
        start()
        assertEquals(ThemeMode.DARK, ThemeState.appearance.value.mode)
    }
}
