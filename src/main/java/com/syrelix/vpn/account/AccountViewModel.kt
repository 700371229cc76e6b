/*
 * Holds the signed-in account's state in a StateFlow and drives account, payment, support and
 * VPN-connection work against ControlApi. Most user actions go through task, which drops calls
 * while busy, and refreshes go through load, which also resumes a pending manual or automatic
 * connection. requestConnection runs an attempt in one tracked job. connectNode does the
 * connecting itself: it stops the tunnel, registers the device, closes old sessions, leases a new
 * one, polls for its material and publishes it in preparedServer for the caller to consume. The
 * autoAllowed, autoPending and manualPending flags and a 30-second throttle decide when
 * autoConnect and connectRecommended start a request, and a background loop reloads every 20
 * seconds.
 */
package com.syrelix.vpn.account

import android.app.Application
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syrelix.vpn.core.AwgConfig
import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.vpn.VpnController
import java.security.MessageDigest
import java.util.UUID
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import org.amnezia.awg.crypto.KeyPair
import org.json.JSONObject

class AccountViewModel(app: Application) :
    AndroidViewModel(app) {
    /**
     * Every network call in this class goes through this client; its hasSession also decides the
     * initial signedIn flag and keeps the poll loop running.
     */
    val api = ControlApi(app)
    /**
     * Internal so the package's helper coroutines can read and change the state; all changes in
     * this class go through update's compare-and-set loop.
     */
    internal val mutable = MutableStateFlow(
        AccountState(signedIn = api.hasSession())
    )
    val state = mutable.asStateFlow()

    /** One-shot connection material prepared by [connectNode]; cleared by [consumePrepared]. */
    val preparedServer = MutableStateFlow<ServerConfig?>(null)

    /** Ticket id opened from a support notification. */
    val supportTarget = MutableStateFlow<String?>(null)
    /**
     * The single reload loop started by startPoll; it is replaced on each startPoll and cancelled
     * by cancelDeviceReplacement.
     */
    internal var poll: Job? = null
    /**
     * Device id returned by a registration whose state was not ACTIVE; cleared when the
     * replacement is cancelled.
     */
    internal var replacementDevice: String? = null
    internal val connectionLock = Mutex()
    /**
     * The most recent attempt launched by requestConnection; disconnect, a newer request and
     * cancelDeviceReplacement cancel it.
     */
    internal var connectJob: Job? = null
    /**
     * Set through setForeground; while false the poll loop keeps waking but skips the reload.
     */
    private var foreground = true

    /**
     * False after a manual disconnect, which makes autoConnect return at once; requestConnection
     * and connectRecommended set it back to true.
     */
    private var autoAllowed = true

    /**
     * True when autoConnect wanted to connect but had no available server or was throttled, so the
     * next load calls autoConnect again.
     */
    private var autoPending = false

    /**
     * True while connectRecommended is waiting for a server list with an available entry; load
     * checks it before autoPending.
     */
    private var manualPending = false

    /** Stops the VPN and closes this device's sessions; a manual stop also disables auto-connect. */
    fun disconnect(manual: Boolean = true) {
        // A user stop keeps autoConnect quiet until the user explicitly asks to connect again.
        if (manual) autoAllowed = false
        autoPending = false
        // Cancelling reaches connectNode as a CancellationException, whose catch block still
        // closes a lease it already took.
        connectJob?.cancel()
        // Drops material that has not been consumed yet, so a stopped connection is not started
        // from it later.
        preparedServer.value = null
        VpnController.disconnect(getApplication(), manual)
        // Runs in viewModelScope rather than in connectJob, so the cancel above does not stop it;
        // runCatching hides failures, including CLOSE_TIMEOUT after about 65 s of waiting.
        viewModelScope
            .launch {
                runCatching {
                    closeOwnSessions(
                        api.deviceId(),
                        true,
                    )
                }
            }
    }

    /** Starts a connection to [node] unless it is already connected or being connected. */
    fun requestConnection(node: JSONObject, force: Boolean = false) {
        val current = VpnController.state.value
        // The node id comes from the extra JSON that connectNode writes; a missing server, missing
        // key or malformed JSON all give "".
        val currentNode =
            runCatching {
                JSONObject(
                    current.server?.extra ?: "{}",
                ).optString("node_id")
            }
                .getOrDefault("")
        // Example: extra {"node_id":"n1"}, status CONNECTED, not stopping and node id "n1" means
        // nothing is done unless force is set; an empty currentNode never matches a real id.
        if (!force && current.status == com.syrelix.vpn.vpn.ConnStatus.CONNECTED && !current.stopping && currentNode == node.optString("id")) {
            return
        }
        // A second tap on the node an attempt is already running for is ignored instead of
        // restarting it.
        if (connectJob?.isActive == true && mutable.value.targetNodeId == node.optString("id")) return
        autoAllowed = true
        autoPending = false
        // The older attempt is cancelled before the new job replaces it in connectJob.
        connectJob?.cancel()
        connectJob =
            viewModelScope
                .launch {
                    // The helper takes connectionLock, which serialises attempts, so a new attempt
                    // starts only after the previous one has finished, including its lease close.
                    try {
                        RequestConnectionCoroutine(this@AccountViewModel, node).execute()
                    } finally {
                        // A newer request has already put its own job here; only this job's
                        // reference is let go.
                        if (connectJob === coroutineContext[Job]) connectJob = null
                    }
                }
    }

    fun consumePrepared() {
        preparedServer.value = null
    }

    fun setForeground(value: Boolean) {
        foreground = value
    }

    /**
     * Does nothing after a manual stop, while the VPN controller reports a user stop, or while a
     * tunnel is up, stopping, blocked or a connection is being made.
     */
    fun autoConnect() {
        if (!autoAllowed || VpnController.userStopped) return
        val current = VpnController.state.value
        if (current.isActive ||
            current.stopping ||
            current.status == com.syrelix.vpn.vpn.ConnStatus.BLOCKED ||
            mutable.value.connectionBusy
        ) {
            return
        }
        // Set before the server lookup, so the flag stays true when no server is available and
        // load tries again after the next refresh.
        autoPending = true
        val node =
            mutable.value.servers.firstOrNull {
                it.optBoolean(
                    "available",
                )
            } ?: return
        // At most one automatic attempt every 30 seconds.
        val now = SystemClock.elapsedRealtime()
        // Example: lastAutoAt 100_000 and now 120_000 gives 20_000 < 30_000, so it returns with
        // autoPending still true; a lastAutoAt of 0 means no attempt has been made yet and never
        // throttles.
        if (lastAutoAt > 0L && now - lastAutoAt < 30_000L) return
        lastAutoAt = now
        autoPending = false
        requestConnection(node)
    }

    /**
     * elapsedRealtime of the last automatic request; only autoConnect reads and writes it.
     */
    private var lastAutoAt = 0L

    /** Reconnects to the server of the current VPN session. */
    fun reconnectCurrent() {
        val current = VpnController.state.value
        // Reads node_id the same way requestConnection does, so an unreadable extra gives "" and
        // matches no server.
        val nodeId =
            runCatching {
                JSONObject(
                    current.server?.extra ?: "{}",
                ).optString("node_id")
            }
                .getOrDefault("")
        // The node must still be in the current server list; otherwise the user gets the reconnect
        // notice instead of a stale connection.
        val node = mutable.value.servers.firstOrNull { it.optString("id") == nodeId }
        if (node != null) {
            // force skips requestConnection's already-connected check so that the same node is
            // connected again.
            requestConnection(node, force = true)
        } else {
            update(::reconnectNotice)
        }
    }

    init {
        // Load and device registration share one task, so they run in that order; the poll loop
        // starts whatever that task's outcome.
        if (api.hasSession()) {
            task {
                load()
                registerCurrentDevice()
            }
            startPoll()
        }
    }

    /** Registers this install's identity and returns its device id once the device is active. */
    internal suspend fun ensureDevice(): String = withContext(Dispatchers.IO) {
        // registerCurrentDevice has already flagged deviceReplacement in state when the device is
        // not ACTIVE; the exception message then carries the code to the caller.
        val registration = registerCurrentDevice()
        if (registration.optString("state") != "ACTIVE")
            throw IllegalStateException("DEVICE_REPLACEMENT_REQUIRED")
        registration.getString("device_id")
    }

    /** Closes every session of [device]; with [wait], polls until the server no longer lists them. */
    internal suspend fun closeOwnSessions(device: String, wait: Boolean) {
        // Only sessions whose device_id equals this device are closed, each with a lease proof
        // over "close:<lease_id>".
        val own = objects(api.array("/v1/sessions")).filter { it.getString("device_id") == device }
        for (session in own) {
            val lease = session.getString("lease_id")
            api.objectCall("POST", "/v1/sessions/$lease/close", leaseProof(api, device, "close:$lease"))
        }
        // Without wait, or when there was nothing to close, it returns right after the close
        // calls.
        if (!wait || own.isEmpty()) return
        // With wait, the list is checked about once a second; if the device still has sessions
        // after 65 s, CLOSE_TIMEOUT is thrown.
        val deadline = SystemClock.elapsedRealtime() + 65_000
        while (objects(api.array("/v1/sessions")).any { it.getString("device_id") == device }) {
            if (SystemClock.elapsedRealtime() >= deadline) throw IllegalStateException("CLOSE_TIMEOUT")
            delay(1_000)
        }
    }

    /** Leases a session on [node] and publishes its connection material to [preparedServer]. */
    internal suspend fun connectNode(node: JSONObject) {
        // An unavailable node only sets an error message and returns normally, so no device work
        // or lease happens.
        if (!node.optBoolean("available")) {
            update { withConnectFailure(node, it) }
            return
        }
        val device = ensureDevice()
        // Order matters: the running tunnel is stopped and must report neither active nor stopping
        // within 10 s, otherwise STOP_TIMEOUT is thrown (not a cancellation, so the attempt shows
        // an error). Only then is an intent taken and this device's old sessions closed, waiting
        // until the server no longer lists them.
        VpnController.disconnect(getApplication(), false)
        withTimeoutOrNull(10_000) {
            VpnController.state.first { !it.isActive && !it.stopping }
        } ?: throw IllegalStateException("STOP_TIMEOUT")
        // The intent number goes both into the signed connect proof and into the request body.
        val intent = api.beginConnectionIntent(device)
        closeOwnSessions(device, true)
        val awg = node.optString("engine") == "awg"
        // A key pair exists only for the awg engine; other engines send no public key and have no
        // key binding in the proof.
        val keys = if (awg) KeyPair() else null
        val publicKey = keys?.publicKey?.toBase64() ?: ""
        // Binds the lease proof to the SHA-256 of the new AWG public key.
        var keyBinding = ""
        if (awg) {
            val digest = MessageDigest.getInstance("SHA-256").digest(publicKey.toByteArray(Charsets.UTF_8))
            // SHA-256 gives 32 bytes, so the binding is ":" plus 64 lowercase hex characters; the
            // proof text then looks like "connect:n1:<64 hex>:intent:7", or "connect:n1:intent:7"
            // without awg.
            keyBinding = ":" + digest.joinToString("") { toHex(it) }
        }
        val request =
            leaseProof(api, device, "connect:" + node.getString("id") + keyBinding + ":intent:" + intent)
                .put("node_id", node.getString("id"))
                .put("intent_sequence", intent)
        val prefs = Prefs(getApplication())
        request.put("dns_resolver", prefs.remoteDns).put("dns_bootstrap", prefs.dnsBootstrap)
        if (awg) request.put("client_public_key", publicKey)
        // From here a lease exists, so any failure below must close it, which is why the rest runs
        // inside try.
        val leaseId = api.objectCall("POST", "/v1/sessions", request).getString("lease_id")
        try {
            var requestStarted = SystemClock.elapsedRealtime()
            var session: JSONObject? = null
            // Up to 20 polls one second apart; a FAILED or CLOSED lease aborts at once instead of
            // waiting out the loop.
            for (attempt in 0 until 20) {
                // Reset before each GET, so the final value is the start time of the request that
                // returned the material, as used in the lease deadline.
                requestStarted = SystemClock.elapsedRealtime()
                val polled = api.objectCall("GET", "/v1/sessions/$leaseId")
                if (polled.optString("state") == "FAILED" || polled.optString("state") == "CLOSED") {
                    throw IllegalStateException("SESSION_NOT_READY")
                }
                if (!polled.isNull("material")) {
                    session = polled
                    break
                }
                delay(1_000)
            }
            // Twenty polls without material end the attempt with SESSION_TIMEOUT, and the catch
            // closes the lease.
            if (session == null) throw IllegalStateException("SESSION_TIMEOUT")
            // The server's material is reused as the server description, with the lease id as its
            // id and the node's name.
            val material =
                session.getJSONObject("material")
                    .put("id", leaseId)
                    .put("name", node.optString("name"))
            // The extra JSON travels with the prepared server; its node_id is what
            // requestConnection and reconnectCurrent read back.
            val extra =
                JSONObject()
                    .put("lease_id", leaseId)
                    .put("device_id", device)
                    .put("node_id", node.getString("id"))
                    .put("lease_expires", session.getLong("expires"))
                    .put("lease_server_time", session.getLong("server_time"))
                    .put("lease_request_started", requestStarted)
                    .put(
                        "lease_deadline_elapsed",
                        LeaseClock.deadline(session.getLong("server_time"), session.getLong("expires"), requestStarted),
                    )
            if (awg) {
                val awgMaterial = material.getJSONObject("awg")
                // keys is non-null here because it was created whenever awg is true; the private
                // key goes only into the userspace config.
                extra.put("awg_uapi", AwgConfig.userspace(keys!!.privateKey.toBase64(), awgMaterial))
                    .put("awg_address", awgMaterial.getString("address"))
                    .put("awg_dns", awgMaterial.getString("dns"))
            }
            material.put("extra", extra.toString())
            // The caller takes this value and clears it with consumePrepared.
            preparedServer.value = ServerCodec.fromJson(material.toString())
        } catch (error: Exception) {
            // NonCancellable lets the close request run even when the failure is itself a
            // cancellation; a failed close is ignored and the original error is rethrown.
            withContext(NonCancellable) {
                runCatching {
                    api.objectCall("POST", "/v1/sessions/$leaseId/close", leaseProof(api, device, "close:$leaseId"))
                }
            }
            throw error
        }
    }

    /**
     * Only ApiFailure codes get specific Persian messages; any other exception, including
     * IllegalStateException codes such as STOP_TIMEOUT, and any unknown code gets the generic
     * check-your-connection message.
     */
    internal fun friendly(error: Exception): String =
        when ((error as? ApiFailure)?.code) {
            "USAGE_SETTLEMENT_PENDING" -> "گزارش نهایی مصرف در انتظار تسویه است؛ پشتیبانی وضعیت را بررسی می‌کند."
            "INVALID_LOGIN" -> "ایمیل یا رمز عبور درست نیست."
            "SUBSCRIPTION_REPLACEMENT_CONFIRMATION_REQUIRED" -> "برای جایگزینی اشتراک فعلی، ابتدا پیام تأیید را بپذیرید."
            "EMAIL_NOT_VERIFIED" -> "ابتدا ایمیل خود را با کد پنج‌رقمی تأیید کنید."
            "INVALID_OR_EXPIRED_CODE" -> "کد درست نیست، منقضی شده یا تعداد تلاش‌ها تمام شده است."
            "DEVICE_TRANSFER_PENDING" -> "لغو مجوز دستگاه قبلی هنوز تمام نشده؛ کمی بعد ادامه دهید."
            "REAUTHENTICATION_REQUIRED" -> "برای تأیید انتقال، رمز فعلی حساب را درست وارد کنید."
            "QUOTA_EXHAUSTED" -> "سهمیهٔ قابل استفاده تمام شده است."
            "AUTHENTICATION_BUSY" -> "سرویس ورود شلوغ است؛ چند لحظه بعد دوباره تلاش کنید."
            "RATE_LIMITED" -> "تعداد درخواست‌ها زیاد است؛ کمی بعد دوباره تلاش کنید."
            "PAYMENTS_NOT_CONFIGURED" -> "اطلاعات پرداخت هنوز آماده نشده است."
            "DEVICE_OR_SESSION_ALREADY_ACTIVE" -> "نشست قبلی هنوز در حال بسته شدن است؛ چند لحظه بعد دوباره تلاش کنید."
            "EMAIL_DELIVERY_NOT_CONFIGURED" -> "ارسال ایمیل هنوز آماده نیست؛ لطفاً با پشتیبانی تماس بگیرید."
            "NO_ACTIVE_SUBSCRIPTION" -> "اشتراک فعال ندارید؛ از بخش اشتراک پلن انتخاب کنید."
            "DATA_PLANE_CANARY_NOT_ACCEPTED", "NODE_NOT_READY" ->
                "این مسیر هنوز در مرحلهٔ اعتبارسنجی است و اتصال آن فعال نشده است."
            else -> "درخواست انجام نشد؛ اتصال اینترنت را بررسی کنید و دوباره تلاش کنید."
        }

    /**
     * Goes through task, so a refresh asked for while another task is busy is dropped.
     */
    fun refresh() {
        task { load() }
    }

    fun login(email: String, password: String) = task { LoginCoroutine.execute(this, email, password) }

    fun register(email: String, password: String, confirmation: String) = task {
        RegisterCoroutine.execute(this, email, password, confirmation)
    }

    fun verify(code: String) = task { verifyCode(code) }

    fun resend() = task { ResendCoroutine(this).execute() }

    fun forgot(email: String) = task { ForgotPasswordAction(this, email)() }

    fun reset(token: String, password: String) = task { ResetCoroutine(this, token, password).execute() }

    /**
     * One random idempotency key is shared by the order creation and the payment preparation of
     * this purchase.
     */
    fun purchase(plan: String, card: String, holder: String, replacementAcknowledged: Boolean = false) = task {
        val idempotency = UUID.randomUUID().toString()
        val entitlement = mutable.value.me?.optJSONObject("entitlement")
        // Snapshot of the entitlement the user acknowledged.
        val currentEntitlement =
            if (entitlement == null) {
                null
            } else {
                // The getX calls throw if the entitlement lacks any of these fields, which ends
                // the task before any order is created.
                JSONObject()
                    .put("plan_month", entitlement.getInt("plan_month"))
                    .put("volume_mb", entitlement.getLong("volume_mb"))
                    .put("orbit", entitlement.getString("orbit"))
                    .put(
                        "expires",
                        entitlement.getLong(
                            "expires",
                        ),
                    )
                    .put("fingerprint", entitlement.getString("fingerprint"))
            }
        val order = api.createOrder(plan, idempotency, replacementAcknowledged, currentEntitlement)
        val pricing = order.getJSONObject("pricing")
        // Pricing values echoed back to preparePayment; plan_month and volume_mb fall back to 0
        // when absent, and the current_ and fx_ fields are sent only when the order has them.
        val expected =
            JSONObject()
                .put("pricing_version", pricing.getString("version"))
                .put("amount_toman", pricing.getLong("amount_toman"))
                .put(
                    "provider_amount_rial",
                    pricing.getLong("provider_amount_rial"),
                )
                .put("order_fingerprint", pricing.getString("order_fingerprint"))
                .put("plan_month", pricing.optInt("plan_month"))
                .put("volume_mb", pricing.optLong("volume_mb"))
        if (pricing.has("current_fingerprint"))
            expected.put("current_fingerprint", pricing.getString("current_fingerprint"))
        if (pricing.has("current_months")) {
            expected.put("current_months", pricing.getInt("current_months"))
        }
        if (pricing.has("current_volume_mb"))
            expected.put("current_volume_mb", pricing.getLong("current_volume_mb"))
        if (pricing.has("fx_version")) expected.put("fx_version", pricing.getString("fx_version"))
        if (pricing.has("fx_rate_toman")) {
            expected.put(
                "fx_rate_toman",
                pricing.getLong(
                    "fx_rate_toman",
                ),
            )
        }
        val prepared =
            api.preparePayment(
                order.getString("order_id"),
                card,
                holder,
                idempotency,
                expected,
            )
        // A blank gateway_url becomes null; the prepared payment and order id are kept for
        // declarePayment.
        update {
            it.copy(
                info =
                    "انتقال ${
                        prepared.getJSONObject(
                            "display",
                        ).getString("primary")
                    } به ${prepared.getString("card_destination")} | مبلغ برای ${prepared.optString("provider_label")}: ${prepared.getString("provider_amount_rial").justDigits()} ریال",
                gateway = prepared.optString("gateway_url").ifBlank { null },
                payment = prepared,
                pendingOrder = order.getString("order_id"),
                replacement = null,
            )
        }
    }

    fun declarePayment(order: String) = task {
        val preparedPayment = mutable.value.payment
        // Throws IllegalArgumentException with this code unless the stored prepared payment
        // belongs to the same order.
        require(preparedPayment?.optString("order_id") == order) { "PAYMENT_PREPARATION_REQUIRED" }
        val receipt = normalizeReceipt(api.confirmTransfer(order, preparedPayment))
        // Example: "AB12CD34" has length 8, only letters and digits and at least one of each, so
        // it passes; "12345678" fails for lack of a letter. isLetterOrDigit also accepts non-Latin
        // letters and digits.
        if (
            receipt.length in 8..32 &&
                receipt.all { it.isLetterOrDigit() } &&
                receipt.any { it.isLetter() } &&
                receipt.any { it.isDigit() }
        ) {
            // A fresh UUID is the idempotency key of each receipt update.
            api.updatePaymentReceipt(order, receipt, UUID.randomUUID().toString())
            // The order must already show AWAITING_MANUAL_VERIFICATION after the update; otherwise
            // the task ends with PAYMENT_RECEIPT_SUBMISSION_PENDING.
            val refreshedOrder =
                api.orders().firstOrNull {
                    it.optString("id") == order && it.optString("status") == "AWAITING_MANUAL_VERIFICATION"
                } ?: error("PAYMENT_RECEIPT_SUBMISSION_PENDING")
            val display =
                refreshedOrder.optJSONObject("pricing_snapshot")?.optJSONObject("display")
            val gateway = refreshedOrder.optJSONObject("gateway")
            update {
                it.copy(
                    info = "رسید ثبت شد. تأیید نهایی ${display?.optString("primary") ?: ""} پس از بررسی مدیریت انجام می‌شود.",
                    gateway = gateway?.optString("return_url")?.takeIf { url -> url.startsWith("https://") },
                    payment = null,
                    pendingOrder = null,
                    replacement = null,
                    orders = it.orders.map { item -> if (item.optString("id") == order) refreshedOrder else item },
                )
            }
        } else {
            error("RECEIPT_FORMAT_INVALID")
        }
    }

    fun markTicketRead(id: String) {
        // Runs outside task, so it is not dropped while busy; the notification is dismissed only
        // if the POST succeeds, and any failure is ignored.
        viewModelScope.launch {
            runCatching {
                api.objectCall("POST", "/v1/support/tickets/$id/read", JSONObject())
                SupportNotifications.dismiss(getApplication(), id)
            }
        }
    }

    fun support(
        subject: String,
        body: String,
        onSent: () -> Unit = {},
    ) = task { SupportCoroutine(this, subject, body, onSent).execute() }

    fun openSupportNotification(ticket: String) {
        // Only records the ticket id in a flow for observers; no network call happens here.
        supportTarget.value = ticket
    }

    fun openTicket(id: String?) = task { OpenTicketCoroutine.execute(this, id) }

    /**
     * Tickets are not loaded separately; this runs the full account refresh.
     */
    fun loadTickets() = refresh()

    fun replaceDevice(password: String) = task { ReplaceDeviceCoroutine(this, password).execute() }

    /**
     * Called directly, not through task, so it runs even while busy; it stops connecting and
     * polling, clears the session and notifications, and resets the state to a default
     * AccountState.
     */
    fun cancelDeviceReplacement() {
        connectJob?.cancel()
        poll?.cancel()
        api.clear()
        SupportNotifications.clear(getApplication())
        replacementDevice = null
        update(::cancelReplacementState)
    }

    fun logout() = task { LogoutCoroutine.execute(this) }

    internal suspend fun load() {
        // The calls run one after another; any failure throws before update, so the state keeps
        // its previous values.
        val me = api.objectCall("GET", "/v1/me")
        val servers =
            if (me.optJSONObject(
                    "entitlement",
                ) == null
            ) {
                emptyList()
            } else {
                objects(
                    api.array("/v1/servers?network_type=${api.networkKind()}"),
                )
            }
        val plans = objects(api.array("/v1/plans"))
        val orders = objects(api.array("/v1/orders"))
        val tickets = objects(api.array("/v1/support/tickets"))
        val activeTicket = mutable.value.activeTicket
        // Messages are loaded only for the ticket currently open in state.
        val messages = activeTicket?.let { objects(api.array("/v1/support/tickets/$it")) } ?: emptyList()
        update { s ->
            val latest = s.payment?.optString("order_id")
            // Example: a stored payment for order "o1" and a loaded "o1" with status
            // AWAITING_MANUAL_VERIFICATION clears the payment and shows the already-declared
            // notice; status CREATED keeps the payment as it is.
            val settledOrder =
                orders.firstOrNull {
                    it.optString("id") == latest && it.optString("status") != "CREATED"
                }
            s.copy(
                email = me.optString("email"),
                me = me,
                servers = servers,
                plans = plans,
                orders = orders,
                tickets = tickets,
                messages = messages,
                payment = if (settledOrder != null) null else s.payment,
                info =
                    if (settledOrder?.optString(
                            "status",
                        ) == "AWAITING_MANUAL_VERIFICATION"
                    ) {
                        "اعلام پرداخت قبلاً ثبت شده؛ منتظر بررسی مدیر باشید و دوباره واریز نکنید."
                    } else {
                        s.info
                    },
            )
        }
        SupportNotifications.schedule(getApplication())
        viewModelScope
            .launch {
                // Runs in its own coroutine, so load returns without waiting for unread messages
                // to be captured.
                SupportNotifications
                    .captureUnread(
                        getApplication(),
                        api,
                    )
            }
        // Resume a connection request that was waiting for this refresh.
        when {
            // manualPending wins, so at most one of the two pending requests is resumed per load.
            manualPending -> connectRecommended()
            autoPending -> autoConnect()
        }
    }

    /** Connects to the first available server, or refreshes the list when none is available. */
    fun connectRecommended() {
        // An explicit request clears a manual stop's block on auto-connect.
        autoAllowed = true
        manualPending = true
        val available = mutable.value.servers.firstOrNull { it.optBoolean("available") }
        if (available != null) {
            manualPending = false
            requestConnection(available)
        } else if (api.hasSession()) {
            refresh()
        }
    }

    internal fun startPoll() {
        // Cancels any previous loop first, so at most one loop runs; the loop ends once the
        // session is gone.
        poll?.cancel()
        poll =
            viewModelScope
                .launch {
                    while (api.hasSession()) {
                        // The first reload happens 20 s after start; reload errors are swallowed,
                        // so the loop keeps running.
                        delay(20_000)
                        if (foreground &&
                            mutable.value.busy.not()
                        ) {
                            runCatching { load() }
                        }
                    }
                }
    }

    internal suspend fun registerCurrentDevice(): JSONObject {
        // Registers with the client's identity public key and the device model as label.
        val registration =
            api.objectCall(
                "POST",
                "/v1/devices",
                JSONObject()
                    .put("public_key", api.identityPublicKey())
                    .put("label", Build.MODEL),
            )
        // Anything but ACTIVE marks a device replacement as pending; the registration is returned
        // either way.
        if (registration.optString("state") != "ACTIVE") {
            replacementDevice = registration.getString("device_id")
            update(::replacementPending)
        }
        return registration
    }

    private fun task(block: suspend () -> Unit) {
        // A call made while busy is dropped, not queued. runTask clears busy on every outcome,
        // and cancellation is rethrown instead of becoming a message.
        if (mutable.value.busy) return
        viewModelScope.launch { runTask(block) }
    }

    /**
     * Retries until no other writer changed the value in between; block may therefore run more
     * than once and should not have side effects.
     */
    internal fun update(block: (AccountState) -> AccountState) {
        while (true) {
            val current = mutable.value
            if (mutable.compareAndSet(current, block(current))) return
        }
    }

    // The state updates and helpers of the methods above, as statics (the Java thunks call them).
    companion object {
        /** Why [node] cannot be connected: Diamond-only, or not ready. */
        @JvmStatic
        fun withConnectFailure(node: JSONObject, state: AccountState): AccountState =
            state.copy(
                error =
                    if (node.optString("reason") == "DIAMOND_REQUIRED") {
                        "این سرور مخصوص اشتراک الماس است."
                    } else {
                        "این سرور فعلاً آمادهٔ اتصال نیست."
                    },
            )

        @JvmStatic
        fun reconnectNotice(state: AccountState): AccountState =
            state.copy(error = "اطلاعات سرور فعلی آماده نیست؛ پس از تازه‌شدن حساب دوباره تلاش کنید.")

        @JvmStatic
        fun cancelReplacementState(state: AccountState): AccountState = AccountState()

        @JvmStatic
        fun replacementPending(state: AccountState): AccountState = state.copy(deviceReplacement = true)

        @JvmStatic
        fun toHex(value: Byte): String = "%02x".format(value)

        /** support()'s default onSent: nothing to do. */
        @JvmStatic
        fun ignoreSupportSent(): Any = Unit
    }
}
