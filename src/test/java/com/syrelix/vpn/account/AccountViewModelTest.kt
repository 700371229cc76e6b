/*
 * Tests AccountViewModel's actions without UI: each action is started, the main looper is run
 * until state.busy clears, and the resulting AccountState is checked against what ControlServer
 * reports. The view model comes from a ViewModelProvider over one ViewModelStore, so repeated
 * model() calls in a test return the same instance, and tearDown clears the store before the
 * server stops. Work beyond the API is checked too: the support job scheduled at sign-in,
 * notification of a support reply, and how connect jobs are cancelled.
 */
package com.syrelix.vpn.account

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.security.KeyPairGenerator
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.control.ControlServer
import stubs.keystore.AndroidKeyStoreProvider

@RunWith(RobolectricTestRunner::class)
class AccountViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = ViewModelStore()
    private lateinit var server: ControlServer

    @Before fun setUp() {
        AndroidKeyStoreProvider.install()
        server = ControlServer().start()
        System.setProperty("syrelix.control.url", server.url)
    }

    @After fun tearDown() {
        store.clear()
        server.stop()
        System.clearProperty("syrelix.control.url")
    }

    private fun model(): AccountViewModel =
        ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[AccountViewModel::class.java]

    /** Runs one user action and lets the main looper work until the view model is idle again. */
    private fun AccountViewModel.act(action: AccountViewModel.() -> Unit): AccountState {
        action()
        // The action must set busy before it returns; otherwise this loop would see an idle model
        // at once and return the state from before the action.
        idleUntil { !state.value.busy }
        return state.value
    }

    /** Lets the main looper work until [done], for at most 20 s. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        // The condition is checked before the first idle, so a model that is already done returns
        // without running the looper.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "still busy" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** An account made on the server directly, verified and not signed in here. */
    private fun account() = runBlocking {
        val api = ControlApi(app)
        api.register(EMAIL, PASSWORD)
        api.verifyEmail(server.lastCode(EMAIL)!!)
    }

    private fun signedIn(): AccountViewModel {
        account()
        return model().also { assertTrue(it.act { login(EMAIL, PASSWORD) }.signedIn) }
    }

    @Test fun signUpIsVerifiedWithTheMailedCode() {
        val vm = model()
        // Spaces around the address are trimmed, so the pending state holds the plain EMAIL.
        val sent = vm.act { register(" $EMAIL ", PASSWORD, PASSWORD) }
        assertTrue(sent.verificationPending)
        assertEquals(EMAIL, sent.email)
        val verified = vm.act { verify(server.lastCode(EMAIL)!!) }
        assertFalse(verified.verificationPending)
        assertNull(verified.error)
        assertTrue(vm.act { login(EMAIL, PASSWORD) }.signedIn)
    }

    @Test fun signInShowsTheServersRefusalThenLoadsTheAccount() {
        account()
        val vm = model()
        val refused = vm.act { login(EMAIL, "not-the-password") }
        assertEquals("ایمیل یا رمز عبور درست نیست.", refused.error)
        assertFalse(refused.signedIn)
        val state = vm.act { login(EMAIL, PASSWORD) }
        assertTrue(state.signedIn)
        assertNull(state.error)
        assertEquals(EMAIL, state.me!!.getString("email"))
        assertFalse(state.deviceReplacement)
    }

    @Test fun passwordIsResetWithTheMailedCode() {
        account()
        val vm = model()
        assertEquals(EMAIL, vm.act { forgot(EMAIL) }.pendingEmail)
        assertNull(vm.act { reset(server.lastCode(EMAIL)!!, "another-password") }.error)
        // A refused login shows as signedIn staying false, not as an exception.
        assertFalse(vm.act { login(EMAIL, PASSWORD) }.signedIn)
        assertTrue(vm.act { login(EMAIL, "another-password") }.signedIn)
    }

    @Test fun signOutWorksEvenWhenTheServerIsUnreachable() {
        val vm = signedIn()
        server.stop()
        // Even with the server call failing, logout must end in the default AccountState, drop the
        // local session and cancel the support job.
        assertEquals(AccountState(), vm.act { logout() })
        assertFalse(vm.api.hasSession())
        assertNull(app.getSystemService(JobScheduler::class.java)!!.getPendingJob(SupportNotifications.JOB_ID))
    }

    @Test fun accountMovesToThisDeviceWithThePassword() {
        account()
        // Another phone holds the account: it registers its key first.
        runBlocking {
            val other = ControlApi(app)
            other.login(EMAIL, PASSWORD)
            val key = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public
            val pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(key.encoded) + "\n-----END PUBLIC KEY-----\n"
            other.objectCall("POST", "/v1/devices", JSONObject().put("public_key", pem).put("label", "old phone"))
            other.clear()
        }
        val vm = model()
        assertTrue(vm.act { login(EMAIL, PASSWORD) }.deviceReplacement)
        // The expected text comes from friendly for the same failure code, so the message is not
        // hard-coded here.
        assertEquals(vm.friendly(ApiFailure("REAUTHENTICATION_REQUIRED", 403)), vm.act { replaceDevice("wrong-password") }.error)
        val moved = vm.act { replaceDevice(PASSWORD) }
        assertFalse(moved.deviceReplacement)
        assertNull(moved.error)
        val device = moved.me!!.getJSONObject("registered_device")
        // The label is the device model, which Robolectric reports as robolectric.
        assertEquals("ACTIVE" to "robolectric", device.getString("state") to device.getString("label"))
    }

    @Test fun anOrderStaysPendingUntilApprovedThenThePlanIsActive() {
        val vm = signedIn()
        // The plans are loaded during sign-in, already in this order.
        assertEquals(listOf("SILVER", "GOLD", "DIAMOND"), vm.state.value.plans.map { it.getString("code") })
        // purchase creates the order and returns the transfer details; its id is kept in
        // pendingOrder for declarePayment.
        val prepared = vm.act { purchase("GOLD", "6037991234567890", "Reader") }
        val order = prepared.pendingOrder!!
        assertEquals("6037990000001234", prepared.payment!!.getString("card_destination"))
        assertNull(vm.act { declarePayment(order) }.error)
        val pending = vm.act { refresh() }
        assertEquals("AWAITING_MANUAL_VERIFICATION", pending.orders.single().getString("status"))
        // A declared payment grants no entitlement; only the approval below does.
        assertTrue(pending.me!!.isNull("entitlement"))
        server.approveOrder(order)
        val active = vm.act { refresh() }
        assertEquals("GOLD", active.me!!.getJSONObject("entitlement").getString("plan_code"))
        // With GOLD active, the refreshed server list holds three nodes.
        assertEquals(3, active.servers.size)
    }

    @Test fun aSupportReplyIsNotified() {
        val vm = signedIn()
        // Signing in schedules the support check under SupportNotifications.JOB_ID.
        assertNotNull(app.getSystemService(JobScheduler::class.java)!!.getPendingJob(SupportNotifications.JOB_ID))
        val ticket = vm.act { support("Cannot connect", "Hello") }.activeTicket!!
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        server.replyToTicket(ticket, "Try again now")
        // check is called directly rather than through the job; the first run posts one
        // notification whose text is the ticket subject.
        runBlocking { SupportNotifications.check(app) }
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Cannot connect", shadowOf(posted.single()).contentText)
        // A second check with no new reply posts nothing, so each reply is notified once.
        runBlocking { SupportNotifications.check(app) }
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
        // Opening the ticket loads its thread in order: the user's message, then the support
        // reply.
        val thread = vm.act { openTicket(ticket) }.messages
        assertEquals(listOf("user", "support"), thread.map { it.getString("sender") })
    }

    @Test fun aServerAskedForMidConnectIsStillCancelledByDisconnect() {
        val vm = signedIn()
        // The second request replaces connectJob while the first is still running; disconnect must
        // cancel the current job even after the first has completed.
        vm.requestConnection(JSONObject().put("id", "a").put("available", true))
        val first = vm.connectJob!!
        vm.requestConnection(JSONObject().put("id", "b").put("available", true))
        val second = vm.connectJob!!
        idleUntil { first.isCompleted }
        vm.disconnect()
        assertTrue(second.isCancelled)
    }

    private companion object {
        const val EMAIL = "reader@example.com"
        const val PASSWORD = "correct-horse"
    }
}
