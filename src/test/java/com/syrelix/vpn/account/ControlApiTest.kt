/*
 * Tests ControlApi against ControlServer: sign-up with a mailed code, sign-in errors, password
 * reset, sign-out, device replacement, token refresh and session leases. ControlServer keeps a
 * clock that advance() moves forward, so token, lease and subscription lifetimes are tested
 * without waiting. API errors surface as ApiFailure, whose code and HTTP status the tests read
 * through failure().
 */
package com.syrelix.vpn.account

import java.security.KeyPairGenerator
import java.security.Signature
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.control.ControlServer
import stubs.keystore.AndroidKeyStoreProvider

@RunWith(RobolectricTestRunner::class)
class ControlApiTest {
    private lateinit var server: ControlServer
    private lateinit var api: ControlApi

    @Before fun setUp() {
        AndroidKeyStoreProvider.install()
        server = ControlServer().start()
        System.setProperty("syrelix.control.url", server.url)
        api = ControlApi(RuntimeEnvironment.getApplication())
    }

    @After fun tearDown() {
        server.stop()
        System.clearProperty("syrelix.control.url")
    }

    /**
     * Returns the ApiFailure the call threw; a call that succeeds yields null, which the elvis
     * turns into an AssertionError, and other exceptions pass through unchanged.
     */
    private fun failure(block: suspend () -> Unit): ApiFailure = runBlocking {
        try { block(); null } catch (failure: ApiFailure) { failure }
    } ?: throw AssertionError("the call succeeded")

    private suspend fun signedIn() {
        api.register(EMAIL, PASSWORD)
        api.verifyEmail(server.lastCode(EMAIL)!!)
        api.login(EMAIL, PASSWORD)
    }

    private suspend fun me() = api.objectCall("GET", "/v1/me")

    @Test fun signUpIsFinishedWithTheMailedCode() = runBlocking {
        assertTrue(api.register(EMAIL, PASSWORD).getBoolean("email_verification_required"))
        assertEquals("EMAIL_NOT_VERIFIED", failure { api.login(EMAIL, PASSWORD) }.code)
        val code = server.lastCode(EMAIL)!!
        // Adding one modulo 100,000 and padding to five digits always gives a different five-digit
        // code: 04711 becomes 04712, 99999 wraps to 00000.
        val wrong = ((code.toInt() + 1) % 100_000).toString().padStart(5, '0')
        assertEquals("INVALID_OR_EXPIRED_CODE", failure { api.verifyEmail(wrong) }.code)
        api.verifyEmail(code)
        api.login(EMAIL, PASSWORD)
        assertTrue(api.hasSession())
    }

    @Test fun signInWithAWrongPasswordFailsAndTheSummaryShowsOnlyApprovedPlans() = runBlocking {
        api.register(EMAIL, PASSWORD)
        api.verifyEmail(server.lastCode(EMAIL)!!)
        val wrong = failure { api.login(EMAIL, "not-the-password") }
        assertEquals("INVALID_LOGIN" to 401, wrong.code to wrong.status)
        assertFalse(api.hasSession())
        api.login(EMAIL, PASSWORD)
        assertEquals(EMAIL, me().getString("email"))
        assertTrue(me().isNull("entitlement"))
        // A declared payment is not a subscription: only the admin's approval is.
        val order = api.createOrder("GOLD", UUID.randomUUID().toString(), false, null).getString("order_id")
        api.confirmTransfer(order, JSONObject())
        assertEquals("AWAITING_MANUAL_VERIFICATION", api.orders().single().getString("status"))
        assertTrue(me().isNull("entitlement"))
        server.approveOrder(order)
        assertEquals("GOLD", me().getJSONObject("entitlement").getString("plan_code"))
    }

    @Test fun passwordIsResetWithTheMailedCode() = runBlocking {
        signedIn()
        api.forgotPassword(EMAIL)
        api.resetPassword(server.lastCode(EMAIL)!!, "another-password")
        assertEquals("INVALID_LOGIN", failure { api.login(EMAIL, PASSWORD) }.code)
        api.login(EMAIL, "another-password")
        assertTrue(api.hasSession())
    }

    @Test fun signOutClearsTheSessionEvenWhenTheServerIsUnreachable() = runBlocking {
        signedIn()
        server.stop()
        // The server call fails, but logout must still drop the stored session.
        assertTrue(runCatching { api.logout() }.isFailure)
        assertFalse(api.hasSession())
    }

    @Test fun accountMovesToThisDeviceWithThePassword() = runBlocking {
        signedIn()
        val other = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(other.public.encoded) + "\n-----END PUBLIC KEY-----\n"
        val old = api.objectCall("POST", "/v1/devices", JSONObject().put("public_key", pem).put("label", "old phone"))
        assertEquals("ACTIVE", old.getString("state"))
        // This device's id is still PENDING because the account already holds the old phone's key.
        val device = api.deviceId()
        assertEquals("PENDING", api.objectCall("GET", "/v1/devices/$device/status").getString("state"))
        assertEquals("REAUTHENTICATION_REQUIRED", failure { api.replaceDevice(device, "not-the-password") }.code)
        api.replaceDevice(device, PASSWORD)
        // The switch revokes the old tokens, so this call works only with the new ones it saved.
        assertEquals(device, me().getJSONObject("registered_device").getString("device_id"))
    }

    @Test fun anExpiredAccessTokenIsRefreshedAndAnExpiredRefreshEndsTheSession() = runBlocking {
        signedIn()
        // Just past ACCESS_TTL the access token has expired; me() still succeeds because
        // ControlApi refreshes it.
        server.advance(ControlServer.ACCESS_TTL + 1)
        assertEquals(EMAIL, me().getString("email"))
        // Past REFRESH_TTL as well, the refresh itself is refused and the session is cleared.
        server.advance(ControlServer.REFRESH_TTL + 1)
        assertEquals("INVALID_REFRESH_TOKEN", failure { me() }.code)
        assertFalse(api.hasSession())
    }

    @Test fun leaseNeedsChallengesSignedByThisDevice() = runBlocking {
        signedIn()
        // Approving the order straight away, without confirmTransfer, is enough to give the
        // account GOLD.
        server.approveOrder(api.createOrder("GOLD", UUID.randomUUID().toString(), false, null).getString("order_id"))
        val device = api.deviceId()
        // The intent number goes into the signed action, connect:de-1:intent:<n>, and is sent
        // again as intent_sequence.
        val intent = api.beginConnectionIntent(device)
        // The proof JSON for the connect action is extended with node_id and intent_sequence
        // before posting.
        suspend fun lease() = api.objectCall("POST", "/v1/sessions",
            leaseProof(api, device, "connect:de-1:intent:$intent").put("node_id", "de-1").put("intent_sequence", intent),
        ).getString("lease_id")
        val lease = lease()
        assertEquals("VLESS", api.objectCall("GET", "/v1/sessions/$lease").getJSONObject("material").getString("protocol"))
        // A challenge signed with another key is refused.
        val challenge = api.objectCall("POST", "/v1/challenges", JSONObject().put("device_id", device).put("action", "renew:$lease"))
        val stranger = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        // SHA256withECDSA over the message bytes, Base64 encoded, has the form of a genuine proof;
        // only the key differs.
        val forged = Signature.getInstance("SHA256withECDSA").run {
            initSign(stranger.private)
            update(challenge.getString("message").toByteArray())
            Base64.getEncoder().encodeToString(sign())
        }
        val proof = JSONObject().put("device_id", device).put("challenge_id", challenge.getString("challenge_id")).put("signature", forged)
        assertEquals("INVALID_PROOF", failure { api.objectCall("POST", "/v1/sessions/$lease/renew", proof) }.code)
        // The same renew with a proof from this device's key keeps the lease ACTIVE.
        assertEquals("ACTIVE", api.objectCall("POST", "/v1/sessions/$lease/renew", leaseProof(api, device, "renew:$lease")).getString("state"))
        api.objectCall("POST", "/v1/sessions/$lease/close", leaseProof(api, device, "close:$lease"))
        // A closed lease is gone from the active session list.
        assertEquals(0, api.array("/v1/sessions").length())
        // Without renewal a lease runs out; a lapsed subscription gets no new one.
        val next = lease()
        server.advance(ControlServer.LEASE_TTL + 1)
        // After LEASE_TTL with no renewal the lease is closed, so renewing fails with
        // LEASE_CLOSED.
        assertEquals("LEASE_CLOSED", failure { api.objectCall("POST", "/v1/sessions/$next/renew", leaseProof(api, device, "renew:$next")) }.code)
        // Moves the clock 31 × 86,400 = 2,678,400 seconds on, by which time the subscription has
        // lapsed.
        server.advance(31L * 86_400)
        assertEquals("NO_ACTIVE_SUBSCRIPTION", failure { lease() }.code)
    }

    private companion object {
        const val EMAIL = "reader@example.com"
        const val PASSWORD = "correct-horse"
    }
}
