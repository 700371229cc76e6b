/*
 * Drives MainActivity through the first screen, a support notification opening its ticket, VPN
 * consent before a leased server is connected, and the saved theme. Tests sign in against the
 * ControlServer that SignedInClient starts and search the Compose tree through ComposeRoot. They
 * poll with SignedInClient.await, because account calls finish off the main thread. VpnController
 * and StateBridge outlive each test, so they are reset after every one.
 */
package com.syrelix.vpn.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.UiNode
import com.syrelix.vpn.account.ControlApi
import com.syrelix.vpn.account.SupportNotifications
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.theme.ThemeMode
import com.syrelix.vpn.ui.theme.ThemeState
import com.syrelix.vpn.vpn.ConnectionState
import com.syrelix.vpn.vpn.StateBridge
import com.syrelix.vpn.vpn.VpnController
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Signs in and opens the activity past two settings clicks, so the returned root is already on
     * the app's own screens.
     */
    private fun start(): Pair<MainActivity, ComposeRoot> = SignedInClient.open()

    @After
    fun idleTunnel() {
        // The client is closed first, then the shared tunnel objects go back to idle, so the last
        // test's connection does not carry into the next.
        SignedInClient.close()
        VpnController.update { ConnectionState() }
        StateBridge.apply(Intent(StateBridge.ACTION).putExtra("event", "idle"))
    }

    @Test
    fun `the app opens on the account's sign-in, and a signed-in user reaches Home from its settings`() {
        // Clears the cached view-model factory so this test's Application is used; the sign-in
        // screen is checked before any account exists, and only then does start() sign in.
        SignedInClient.freshApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains queued main-looper work so the first composition is in the tree before it is
        // searched.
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
        // The ticket is created through the API so the server returns its id, which both the reply
        // and the notification extra then use.
        val ticket = runBlocking {
            ControlApi(app).objectCall("POST", "/v1/support/tickets", JSONObject().put("subject", "Slow").put("body", "Speeds drop."))
        }.getString("ticket_id")
        server.replyToTicket(ticket, "Try the Amsterdam route.")
        val tap = Intent(app, MainActivity::class.java).putExtra(SupportNotifications.EXTRA_TICKET, ticket)
        waitFor(ComposeRoot.of(Robolectric.buildActivity(MainActivity::class.java, tap).setup().get())!!, "Try the Amsterdam route.")
    }

    @Test
    fun `a leased server asks for the VPN permission and goes to the tunnel once it is given`() {
        val server = SignedInClient.signIn()
        runBlocking {
            val api = ControlApi(RuntimeEnvironment.getApplication())
            val order = api.createOrder("SILVER", UUID.randomUUID().toString(), false, null).getString("order_id")
            api.confirmTransfer(order, JSONObject())
            server.approveOrder(order)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(ComposeRoot.of(activity)!!, "Frankfurt").click()
        // Waits until the activity has started something for a result, which the next lines treat
        // as the VPN consent request.
        SignedInClient.await({ "no VPN consent asked" }) { shadowOf(activity).peekNextStartedActivityForResult() }
        // Until consent comes back, the controller must not hold the clicked server.
        assertNotEquals("Frankfurt", VpnController.state.value.server?.name)
        // A null prepare result means consent is held, so delivering RESULT_OK for the pending
        // request lets the connect go through.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals("Frankfurt", VpnController.state.value.server?.name)
    }

    /**
     * Polls until the text appears; on timeout the failure message is the printed tree.
     */
    private fun waitFor(root: ComposeRoot, text: String): UiNode = SignedInClient.await(root::print) { root.find(text) }

    @Test
    fun `the saved theme mode is applied at start`() {
        Prefs(RuntimeEnvironment.getApplication()).themeMode = ThemeMode.DARK.name
        start()
        assertEquals(ThemeMode.DARK, ThemeState.appearance.value.mode)
    }
}
