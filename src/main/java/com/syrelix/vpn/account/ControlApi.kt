/*
 * Talks to the account control server with JSON over HTTP. It keeps the token session in an
 * encrypted file and a P-256 signing key in the Android keystore for this install. Authenticated
 * requests go through call, which sends the stored access token and, on a 401, refreshes once
 * under a coroutine mutex, a JVM monitor and a file lock before retrying. exchange retries GETs,
 * and exchangeOnce sends each request over a non-VPN network. Order creation reuses an
 * Idempotency-Key kept in a pending-order file until confirmTransfer or clearPendingOrder deletes
 * it.
 */
package com.syrelix.vpn.account

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.syrelix.vpn.data.store.SecureFileStore

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.UUID

import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONArray
import org.json.JSONObject

class ControlApi(context: Context) {
    private val app = context.applicationContext
    private val store = SecureFileStore(app)
    /**
     * Holds the whole JSON response of login, refresh or device switch; tokens() reads
     * access_token and refresh_token from it.
     */
    private val file = File(app.filesDir, "account-session.enc")
    /**
     * Lets only one coroutine at a time enter the refresh path; locked then adds the cross-thread
     * and cross-process locks.
     */
    private val refreshLock = Mutex()
    /**
     * Holds the fingerprint of the last order body and the Idempotency-Key sent with it.
     */
    private val pendingOrder = File(app.filesDir, "pending-order.enc")

    /**
     * An unreadable or missing session file counts as no session, because tokens() falls back to
     * an empty object.
     */
    fun hasSession(): Boolean = tokens().optString("refresh_token").isNotBlank()

    /**
     * Sends no bearer token and gets no 401 refresh; the whole response is saved as the session
     * under the token lock.
     */
    suspend fun login(email: String, password: String) = withContext(Dispatchers.IO) {
        val response = JSONObject(exchange("POST", "/v1/auth/login", JSONObject().put("email", email).put("password", password), null))
        storeSession(this@ControlApi, response)
    }
    suspend fun logout() {
        // clear runs in finally, so the local session is deleted even when the server call fails,
        // and that failure still propagates.
        try { objectCall("POST", "/v1/auth/logout", JSONObject()) }
        finally { clear() }
    }
    suspend fun array(path: String): JSONArray = JSONArray(call("GET", path))
    suspend fun objectCall(method: String, path: String, body: JSONObject? = null): JSONObject =
        JSONObject(call(method, path, body))
    /**
     * Sends no Authorization header and never refreshes, for endpoints used before a session
     * exists.
     */
    suspend fun `public`(method: String, path: String, body: JSONObject? = null): JSONObject =
        withContext(Dispatchers.IO) { JSONObject(exchange(method, path, body, null)) }
    suspend fun replaceDevice(device: String, password: String) {
        val response = objectCall(
            "POST", "/v1/devices/switch",
            leaseProof(this, device, "device-switch").put("password", password)
        )
        // The switch response replaces the stored session, like a login.
        storeSession(this, response)
    }
    /** The email of the last sign-up, which the verification code and its resend belong to. */
    @Volatile private var email = ""

    suspend fun register(email: String, password: String): JSONObject {
        // Kept so that verifyEmail and resendVerification on this instance address the same
        // account.
        this.email = email
        return `public`("POST", "/v1/auth/register",
            JSONObject().put("email", email).put("password", password).put("confirm_password", password))
    }
    suspend fun verifyEmail(code: String) = `public`("POST", "/v1/auth/verify", JSONObject().put("email", email).put("code", code))
    suspend fun resendVerification() = `public`("POST", "/v1/auth/resend-code", JSONObject().put("email", email))
    suspend fun forgotPassword(email: String) = `public`("POST", "/v1/auth/forgot", JSONObject().put("email", email))
    suspend fun resetPassword(token: String, password: String) =
        `public`("POST", "/v1/auth/reset", JSONObject().put("token", token).put("password", password))

    /** This install's device id; registering the same key again returns the same device. */
    suspend fun deviceId(): String = objectCall(
        "POST", "/v1/devices", JSONObject().put("public_key", identityPublicKey()).put("label", Build.MODEL)
    ).getString("device_id")

    /**
     * [currentEntitlement] is the subscription the user agreed to replace, or null. The Idempotency-Key
     * header comes from the pending-order file (see exchangeOnce), so [idempotency] stays out of the body.
     */
    suspend fun createOrder(plan: String, idempotency: String, replacementAcknowledged: Boolean, currentEntitlement: JSONObject?) =
        objectCall("POST", "/v1/orders", JSONObject().put("plan_code", plan)
            .put("replacement_acknowledged", replacementAcknowledged)
            .put("acknowledged_entitlement", currentEntitlement ?: JSONObject.NULL))
    /** [expected] echoes the price the user saw; the server refuses it if the order's price differs. */
    suspend fun preparePayment(orderId: String, card: String, holder: String, idempotency: String, expected: JSONObject) =
        objectCall("POST", "/v1/orders/$orderId/payment", JSONObject().put("payer_card", card).put("payer_name", holder)
            .put("idempotency_key", idempotency).put("expected", expected))
    /** Declares the transfer of [prepared] done and returns the server's receipt reference. */
    suspend fun confirmTransfer(order: String, prepared: JSONObject): String {
        // The amount comes from the prepared payment and is 0 if that field is missing. The
        // pending order is cleared only after a receipt is returned, so if this call throws, a
        // repeated createOrder with the same body still reuses its key.
        val receipt = objectCall("POST", "/v1/orders/$order/paid", JSONObject().put("amount_toman", prepared.optLong("amount_toman")))
            .getString("receipt")
        clearPendingOrder()
        return receipt
    }
    suspend fun updatePaymentReceipt(order: String, receipt: String, idempotency: String) =
        objectCall("POST", "/v1/orders/$order/receipt", JSONObject().put("receipt", receipt).put("idempotency_key", idempotency))
    suspend fun orders(): List<JSONObject> = objects(array("/v1/orders"))
    suspend fun support(subject: String, body: String) =
        objectCall("POST", "/v1/support/tickets", JSONObject().put("subject", subject).put("body", body))

    /**
     * Creates the key pair on first use only. Just the certificate's public key is exported, as
     * Base64 DER wrapped in PEM lines of 64 characters.
     */
    fun identityPublicKey(): String {
        val keys = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (!keys.containsAlias(IDENTITY)) KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"
        ).apply {
            initialize(KeyGenParameterSpec.Builder(
                IDENTITY, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
            ).setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256).build())
            generateKeyPair()
        }
        val der = Base64.encodeToString(
            keys.getCertificate(IDENTITY).publicKey.encoded, Base64.NO_WRAP
        )
        return "-----BEGIN PUBLIC KEY-----\n${der.chunked(64).joinToString("\n")}\n-----END PUBLIC KEY-----\n"
    }
    /**
     * Uses the private key created by identityPublicKey and returns a Base64 ECDSA signature over
     * SHA-256 of the UTF-8 message.
     */
    fun sign(message: String): String {
        val keys = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val signer = Signature.getInstance("SHA256withECDSA")
        signer.initSign(keys.getKey(IDENTITY, null) as PrivateKey)
        signer.update(message.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP)
    }

    suspend fun beginConnectionIntent(device: String): Long {
        val current = objectCall("GET", "/v1/devices/$device/status").optLong("intent_sequence")
        // Example: the server reports 7 and the local file holds 9, so 10 is written and sent. The
        // file is updated before the POST, so a failed POST still advances the local sequence. The
        // next > 0 check rejects a wrap past Long.MAX_VALUE.
        val sequence = locked {
            val intentFile = File(app.filesDir, "connection-intent.enc")
            val local = store.read(intentFile)?.toLongOrNull() ?: 0L
            val next = maxOf(local, current) + 1
            check(next > 0 && store.write(intentFile, next.toString()))
            next
        }
        objectCall(
            "POST", "/v1/devices/connection-intent",
            leaseProof(this, device, "intent:$sequence").put("sequence", sequence)
        )
        return sequence
    }
    /**
     * Returns WIFI, CELLULAR, OTHER or UNKNOWN for the network that traffic actually leaves
     * through.
     */
    fun networkKind(): String {
        val manager = app.getSystemService(ConnectivityManager::class.java) ?: return "UNKNOWN"
        val active = manager.getNetworkCapabilities(manager.activeNetwork)
        if (active?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) return "WIFI"
        if (active?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) return "CELLULAR"
        if (active?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
            // While the tunnel is up the active network is the VPN itself, so classify
            // the backing NOT_VPN network instead.
            val backing = manager.allNetworks.mapNotNull {
                manager.getNetworkCapabilities(it)
            }.firstOrNull {
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) &&
                    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            return when {
                backing?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WIFI"
                backing?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "CELLULAR"
                else -> "OTHER"
            }
        }
        // A null capability set means there is no active network.
        return if (active == null) "UNKNOWN" else "OTHER"
    }

    suspend fun call(method: String, path: String, body: JSONObject? = null): String = withContext(Dispatchers.IO) {
        val initial = tokens().optString("access_token")
        // Example: the stored token gets a 401, another coroutine already refreshed while this one
        // waited on the mutex, so refreshAfter returns early and the request is resent once with
        // the newer token. Non-401 failures propagate unchanged.
        try { return@withContext exchange(method, path, body, initial) }
        catch (exception: ApiFailure) {
            if (exception.status != 401) throw exception
            refreshLock.withLock { locked { refreshAfter(initial, exception) } }
        }
        // Only one retry is made; a second 401 propagates to the caller.
        exchange(method, path, body, tokens().optString("access_token"))
    }
    /** The refresh of [call], under the token lock, after [exception] (a 401) on the token [initial]. */
    private fun refreshAfter(initial: String, exception: ApiFailure) {
        // Skip the refresh if the session was already rotated since the failed request.
        if (tokens().optString("access_token") != initial) return
        val current = tokens().optString("refresh_token")
        // Without a refresh token the original 401 is rethrown and the session is kept.
        if (current.isBlank()) throw exception
        // A rejected refresh deletes the session, so hasSession turns false.
        try { save(JSONObject(exchange("POST", "/v1/auth/refresh", JSONObject().put("token", current), null))) }
        catch (refreshError: ApiFailure) { clear(); throw refreshError }
    }
    /**
     * The monitor on the shared TOKEN_LOCK orders threads in this process, and the channel lock,
     * which blocks until acquired, orders other processes using the same lock file.
     */
    private fun <T> locked(block: () -> T): T = synchronized(TOKEN_LOCK) {
        RandomAccessFile(File(app.filesDir, "account-session.lock"), "rw").use { handle ->
            handle.channel.lock().use { block() }
        }
    }
    private fun tokens() = runCatching { JSONObject(store.read(file) ?: "{}") }.getOrDefault(JSONObject())
    private fun save(value: JSONObject) {
        // A failed write throws IllegalStateException instead of leaving the old tokens in place
        // silently.
        check(store.write(file, value.toString())) { "ذخیرهٔ امن حساب انجام نشد" }
    }
    fun clear() {
        // Leaves the pending-order file untouched.
        file.delete()
    }
    fun clearPendingOrder() {
        pendingOrder.delete()
    }
    private fun exchange(method: String, path: String, body: JSONObject?, token: String?): String {
        // At most three attempts, with waits of 200 and 400 ms between them. Only GET is retried,
        // and only on IOException, so an ApiFailure or a non-GET failure surfaces at once.
        repeat(3) { attempt ->
            try { return exchangeOnce(method, path, body, token) }
            catch (error: IOException) {
                if (method != "GET" || attempt == 2) throw error
                Thread.sleep(200L * (attempt + 1))
            }
        }
        // Never reached, because the last attempt either returns or throws.
        error("UNREACHABLE")
    }

    private fun exchangeOnce(method: String, path: String, body: JSONObject?, token: String?): String {
        require(path.startsWith("/v1/"))
        // The base URL can be overridden by the syrelix.control.url system property.
        val url = URL(System.getProperty("syrelix.control.url", "https://api.example/syrelix3") + path)
        // Bind to a NOT_VPN network with Internet: the active one if it qualifies,
        // else a validated one, else any candidate.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val candidates = connectivity?.allNetworks?.filter { network ->
            connectivity.getNetworkCapabilities(network)?.let {
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) &&
                    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } == true
        } ?: emptyList()
        // Prefers the active network if it qualifies, then a validated candidate, then any
        // candidate. With no candidate the connection uses default routing.
        val network = candidates.firstOrNull { it == connectivity?.activeNetwork }
            ?: candidates.firstOrNull {
                connectivity?.getNetworkCapabilities(it)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
            } ?: candidates.firstOrNull()
        val connection = (network?.openConnection(url) ?: url.openConnection()) as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = 15000
        connection.readTimeout = 25000
        // Redirects are not followed, so a 3xx status ends up as an ApiFailure.
        connection.instanceFollowRedirects = false
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("Content-Type", "application/json")
        if (method == "POST" && path == "/v1/orders" && body != null) {
            // Reuse the stored idempotency key while the payload fingerprint is unchanged;
            // a different payload gets a new random key.
            val digest = MessageDigest.getInstance("SHA-256").digest(body.toString().toByteArray())
            // Lowercase hex of the 32 digest bytes, 64 characters.
            val fingerprint = digest.joinToString("") { formatHexByte(it) }
            val stored = runCatching { JSONObject(store.read(pendingOrder) ?: "{}") }
                .getOrElse { JSONObject() }
            val key = if (stored.optString("fingerprint") == fingerprint) stored.optString("key")
            else UUID.randomUUID().toString()
            // The key is stored before sending, so a retry after a lost response sends the same
            // key. A failed write throws before any request is made.
            check(store.write(pendingOrder, JSONObject()
                .put("fingerprint", fingerprint).put("key", key).toString()))
            connection.setRequestProperty("Idempotency-Key", key)
        }
        if (!token.isNullOrBlank()) connection.setRequestProperty("Authorization", "Bearer $token")
        return try {
            if (body != null) { connection.doOutput = true; connection.outputStream.use { it.write(body.toString().toByteArray()) } }
            val status = connection.responseCode
            // errorStream may be null, which yields an empty body.
            val bytes = (if (status in 200..299) connection.inputStream else connection.errorStream)
                ?.use { input ->
                    val output = ByteArrayOutputStream()
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        // Caps the body at 2 MiB; a larger body throws IllegalStateException
                        // rather than buffering it.
                        check(output.size() + read <= 2 * 1024 * 1024) { "پاسخ سرور بیش از حد بزرگ است" }
                        output.write(buffer, 0, read)
                    }
                    output.toByteArray()
                } ?: ByteArray(0)
            val text = bytes.toString(Charsets.UTF_8)
            // The error code is the JSON error field, or REQUEST_FAILED when that field is absent
            // or the body is not JSON.
            if (status !in 200..299) throw ApiFailure(runCatching { JSONObject(text).optString("error", "REQUEST_FAILED") }.getOrDefault("REQUEST_FAILED"), status)
            text
        } finally { connection.disconnect() }
    }

    companion object {
        /**
         * Keystore alias of the install's signing key, shared by identityPublicKey and sign.
         */
        private const val IDENTITY = "syrelix.device.p256.v1"
        /**
         * Lives in the companion object, so all instances in the process share one monitor.
         */
        private val TOKEN_LOCK = Any()

        /** Stores [response] as the session under the token lock (login and replaceDevice). */
        @JvmStatic
        fun storeSession(api: ControlApi, response: JSONObject): Any = api.locked { api.save(response) }

        /** [call]'s refresh (its caller holds the token lock), as a static (PlansSupplier). */
        @JvmStatic
        fun refresh(api: ControlApi, initial: String, failure: ApiFailure): Any {
            // Does no locking of its own; the caller must already hold the token lock.
            api.refreshAfter(initial, failure)
            return Unit
        }

        @JvmStatic
        fun formatHexByte(value: Byte): String = "%02x".format(value)
    }
}
