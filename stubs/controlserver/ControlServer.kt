// Stand-in for the control server that ControlApi talks to (https://api.example/syrelix3, never reachable):
// a small working server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that keeps accounts with PBKDF2
// password hashes, "mails" verification and reset codes into a mailbox read with lastCode(email), issues
// expiring access and refresh tokens, registers devices (one active per account, moved with the password and
// a signed challenge), sells plans through orders that stay unpaid until approveOrder(id) is called, keeps
// support tickets, lists nodes and leases them against ECDSA-signed, single-use challenges; leases expire
// unless renewed. advance(seconds) moves its clock. Start: ControlServer().start(), or main [port].
package stubs.control

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class ControlServer(port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val random = SecureRandom()
    private var offset = 0L
    private var counter = 0

    /** False makes sign-up and recovery answer EMAIL_DELIVERY_NOT_CONFIGURED. */
    @Volatile var mailConfigured = true

    /** The destination card shown for payments; null makes orders answer PAYMENTS_NOT_CONFIGURED. */
    @Volatile var paymentCard: String? = "6037990000001234"

    /** Host put into lease material. */
    @Volatile var nodeAddress = "127.0.0.1"

    private class Code(val value: String, val expires: Long) { var attempts = 0 }
    private class Account(val email: String, var salt: ByteArray, var hash: ByteArray) {
        var verified = false
        var code: Code? = null
        var reset: Code? = null
        var entitlement: Entitlement? = null
    }
    private class Token(val account: Account, val access: String, val refresh: String, val accessExpires: Long, val refreshExpires: Long)
    private class Device(val id: String, val account: Account, val key: PublicKey, val label: String) {
        var state = "PENDING"
        var intent = 0L
    }
    private class Challenge(val id: String, val device: Device, val action: String, val message: String, val expires: Long)
    private class Plan(val code: String, val days: Int, val monthly: Long, val daily: Long, val engines: List<String>, val price: Long)
    private class Entitlement(val plan: Plan, val expires: Long, val orbit: String) {
        var usedMonth = 0L
        var usedDay = 0L
        var day = 0L
    }
    private class Node(val id: String, val name: String, val engine: String, val protocol: String, val entry: String, val exit: String, val diamond: Boolean)
    private class Order(val id: String, val account: Account, val plan: Plan, val key: String?, val created: Long, val pricing: JSONObject) {
        var status = "CREATED"
        var receipt: String? = null
    }
    private class Ticket(val id: String, val account: Account, val subject: String) {
        val messages = ArrayList<JSONObject>()
        var unread = false
    }
    private class Lease(val id: String, val device: Device, val node: Node, val material: JSONObject, var expires: Long) {
        var state = "ACTIVE"
        val quality = ArrayList<JSONObject>()
    }
    private class Fail(val status: Int, val code: String) : Exception(code)

    private val accounts = HashMap<String, Account>()
    private val mailbox = HashMap<String, String>()
    private val sent = HashMap<String, MutableList<Long>>()
    private val failedLogins = HashMap<String, MutableList<Long>>()
    private val tokens = ArrayList<Token>()
    private val devices = LinkedHashMap<String, Device>()
    private val challenges = HashMap<String, Challenge>()
    private val orders = LinkedHashMap<String, Order>()
    private val tickets = LinkedHashMap<String, Ticket>()
    private val leases = LinkedHashMap<String, Lease>()
    private val plans = listOf(
        Plan("SILVER", 30, 50L shl 30, 3L shl 30, listOf("xray"), 190_000),
        Plan("GOLD", 30, 150L shl 30, 8L shl 30, listOf("xray", "awg"), 350_000),
        Plan("DIAMOND", 30, 400L shl 30, 20L shl 30, listOf("xray", "awg", "iran-tunnel"), 690_000),
    ).associateBy { it.code }
    private val nodes = listOf(
        Node("de-1", "Frankfurt", "xray", "VLESS", "DE", "DE", false),
        Node("nl-awg", "Amsterdam", "awg", "AWG3", "NL", "NL", false),
        Node("fi-diamond", "Helsinki", "xray", "VLESS", "DE", "FI", true),
    ).associateBy { it.id }
    private val nodeKey: String by lazy {
        val encoded = KeyPairGenerator.getInstance("X25519").generateKeyPair().public.encoded
        Base64.getEncoder().encodeToString(encoded.copyOfRange(encoded.size - 32, encoded.size))
    }

    val url: String get() = "http://127.0.0.1:${http.address.port}/syrelix3"

    fun start(): ControlServer = apply {
        http.createContext("/syrelix3/") { exchange -> serve(exchange) }
        http.start()
    }

    fun stop() = http.stop(0)

    /** The last code mailed to [email] (verification or recovery), as the user would read it. */
    @Synchronized fun lastCode(email: String): String? = mailbox[email.trim().lowercase()]

    /** The admin's approval of a paid order: only now does the account get the plan. */
    @Synchronized fun approveOrder(id: String) {
        val order = orders[id] ?: error("no order $id")
        check(order.status == "CREATED" || order.status == "AWAITING_MANUAL_VERIFICATION") { "order ${order.status}" }
        order.status = "APPROVED"
        order.account.entitlement = Entitlement(order.plan, now() + order.plan.days * 86_400L, "orbit-${order.id}")
    }

    /** A support agent's reply; the ticket shows as unread until the user reads it. */
    @Synchronized fun replyToTicket(id: String, body: String) {
        val ticket = tickets[id] ?: error("no ticket $id")
        ticket.messages += JSONObject().put("sender", "support").put("body", body).put("created", now())
        ticket.unread = true
    }

    /** The newest order and ticket, for a run's own approval and reply. */
    @Synchronized fun lastOrder(): String? = orders.keys.lastOrNull()
    @Synchronized fun lastTicket(): String? = tickets.keys.lastOrNull()

    /** The account's other phone, signed in and active there first (a run's own call). */
    @Synchronized fun addOtherDevice(email: String, label: String) {
        val account = accounts[email.trim().lowercase()] ?: error("no account $email")
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public
        devices["D${++counter}"] = Device("D$counter", account, key, label).apply { state = admission(account) }
    }

    /** A new device of [account] is active only while no other one is; else it waits to be moved to. */
    private fun admission(account: Account) =
        if (devices.values.none { it.account === account && it.state == "ACTIVE" }) "ACTIVE" else "PENDING"

    /** Traffic the nodes report for [email]'s subscription. */
    @Synchronized fun addUsage(email: String, bytes: Long) {
        val entitlement = accounts[email.trim().lowercase()]?.entitlement ?: return
        today(entitlement)
        entitlement.usedMonth += bytes
        entitlement.usedDay += bytes
    }

    /** Moves the server's clock forward. */
    @Synchronized fun advance(seconds: Long) { offset += seconds }

    private fun now() = System.currentTimeMillis() / 1000 + offset

    private fun serve(exchange: HttpExchange) {
        val (status, text) = try {
            val raw = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (raw.isBlank()) JSONObject() else JSONObject(raw)
            val path = exchange.requestURI.path.removePrefix("/syrelix3")
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val result = synchronized(this) {
                route(exchange.requestMethod, path, query, body, bearer, exchange.requestHeaders.getFirst("Idempotency-Key"))
            }
            200 to result.toString()
        } catch (failure: Fail) {
            failure.status to JSONObject().put("error", failure.code).toString()
        } catch (_: JSONException) {
            400 to JSONObject().put("error", "BAD_REQUEST").toString()
        } catch (error: Exception) {
            500 to JSONObject().put("error", "SERVER_ERROR").toString()
        }
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, query: Map<String, String>, b: JSONObject, bearer: String?, idempotency: String?): Any {
        if (!path.startsWith("/v1/")) throw Fail(404, "NOT_FOUND")
        val parts = path.removePrefix("/v1/").trimEnd('/').split("/")
        fun on(verb: String, pattern: String): List<String>? {
            val expected = pattern.split("/")
            if (verb != method || expected.size != parts.size) return null
            if (expected.indices.any { expected[it] != "*" && expected[it] != parts[it] }) return null
            return expected.indices.filter { expected[it] == "*" }.map { parts[it] }
        }
        sweep()
        on("POST", "auth/register")?.let { return register(b) }
        on("POST", "auth/verify")?.let { return verify(b) }
        on("POST", "auth/resend-code")?.let { return resend(b) }
        on("POST", "auth/forgot")?.let { return forgot(b) }
        on("POST", "auth/reset")?.let { return reset(b) }
        on("POST", "auth/login")?.let { return login(b) }
        on("POST", "auth/refresh")?.let { return refresh(b) }
        val account = authorize(bearer)
        on("POST", "auth/logout")?.let { tokens.removeAll { it.access == bearer }; return JSONObject() }
        on("GET", "me")?.let { return me(account) }
        on("GET", "servers")?.let { return servers(account) }
        on("GET", "plans")?.let { return JSONArray(plans.values.map { planJson(it) }) }
        on("GET", "orders")?.let { return JSONArray(orders.values.filter { it.account === account }.map { orderJson(it) }) }
        on("POST", "orders")?.let { return createOrder(account, b, idempotency) }
        on("GET", "payment-details")?.let { return paymentDetails(order(account, query["order_id"])) }
        on("POST", "orders/*/payment")?.let { return preparePayment(order(account, it[0]), b) }
        on("POST", "orders/*/paid")?.let { return declarePaid(order(account, it[0])) }
        on("POST", "orders/*/receipt")?.let { return receipt(order(account, it[0]), b) }
        on("GET", "support/tickets")?.let { return JSONArray(tickets.values.filter { it.account === account }.map { ticketJson(it) }) }
        on("POST", "support/tickets")?.let { return post(account, null, b) }
        on("GET", "support/tickets/*")?.let { return JSONArray(ticket(account, it[0]).messages) }
        on("POST", "support/tickets/*")?.let { return post(account, ticket(account, it[0]), b) }
        on("POST", "support/tickets/*/read")?.let { ticket(account, it[0]).unread = false; return JSONObject() }
        on("POST", "devices")?.let { return registerDevice(account, b) }
        on("GET", "devices/*/status")?.let { return deviceJson(device(account, it[0])) }
        on("POST", "devices/connection-intent")?.let { return intent(account, b) }
        on("POST", "devices/switch")?.let { return switchDevice(account, b) }
        on("POST", "challenges")?.let { return challenge(account, b) }
        on("GET", "sessions")?.let { return JSONArray(leases.values.filter { it.device.account === account && it.state == "ACTIVE" }.map { leaseJson(it, false) }) }
        on("POST", "sessions")?.let { return openLease(account, b) }
        on("GET", "sessions/*")?.let { return leaseJson(lease(account, it[0]), true) }
        on("POST", "sessions/*/renew")?.let { return renew(account, it[0], b) }
        on("POST", "sessions/*/close")?.let { return close(account, it[0], b) }
        on("POST", "sessions/*/quality")?.let { return quality(account, it[0], b) }
        throw Fail(404, "NOT_FOUND")
    }

    // Accounts, codes and tokens.

    private fun register(b: JSONObject): JSONObject {
        val email = b.getString("email").trim().lowercase()
        val password = b.getString("password")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Fail(400, "INVALID_EMAIL")
        if (password.length < 8) throw Fail(400, "WEAK_PASSWORD")
        if (b.has("confirm_password") && b.getString("confirm_password") != password) throw Fail(400, "PASSWORD_MISMATCH")
        if (accounts[email]?.verified == true) throw Fail(409, "EMAIL_ALREADY_REGISTERED")
        if (!mailConfigured) throw Fail(503, "EMAIL_DELIVERY_NOT_CONFIGURED")
        val salt = ByteArray(16).also(random::nextBytes)
        val account = Account(email, salt, hash(password, salt))
        account.code = Code(mail(email, 5), now() + 900)
        accounts[email] = account
        return JSONObject().put("email_verification_required", true)
    }

    private fun verify(b: JSONObject): JSONObject {
        val account = accounts[b.getString("email").trim().lowercase()] ?: throw Fail(400, "INVALID_OR_EXPIRED_CODE")
        if (account.verified) return JSONObject().put("verified", true)
        val code = account.code ?: throw Fail(400, "INVALID_OR_EXPIRED_CODE")
        if (code.expires < now() || ++code.attempts > 5 || code.value != b.getString("code")) throw Fail(400, "INVALID_OR_EXPIRED_CODE")
        account.verified = true
        account.code = null
        return JSONObject().put("verified", true)
    }

    /** The same answer whether or not the account exists or needs a code. */
    private fun resend(b: JSONObject): JSONObject {
        if (!mailConfigured) throw Fail(503, "EMAIL_DELIVERY_NOT_CONFIGURED")
        val account = accounts[b.getString("email").trim().lowercase()]
        if (account != null && !account.verified) account.code = Code(mail(account.email, 5), now() + 900)
        return JSONObject()
    }

    private fun forgot(b: JSONObject): JSONObject {
        if (!mailConfigured) throw Fail(503, "EMAIL_DELIVERY_NOT_CONFIGURED")
        val account = accounts[b.getString("email").trim().lowercase()]
        if (account != null && account.verified) account.reset = Code(mail(account.email, 8), now() + 900)
        return JSONObject()
    }

    private fun reset(b: JSONObject): JSONObject {
        val token = b.getString("token").trim()
        val account = accounts.values.firstOrNull { it.reset?.value == token && it.reset!!.expires >= now() }
            ?: throw Fail(400, "INVALID_OR_EXPIRED_CODE")
        val password = b.getString("password")
        if (password.length < 8) throw Fail(400, "WEAK_PASSWORD")
        account.salt = ByteArray(16).also(random::nextBytes)
        account.hash = hash(password, account.salt)
        account.reset = null
        failedLogins.remove(account.email)
        tokens.removeAll { it.account === account }
        return JSONObject()
    }

    private fun login(b: JSONObject): JSONObject {
        val email = b.getString("email").trim().lowercase()
        val failures = failedLogins.getOrPut(email) { ArrayList() }.apply { removeAll { it < now() - 900 } }
        if (failures.size >= 5) throw Fail(429, "RATE_LIMITED")
        val account = accounts[email]
        if (account == null || !checkPassword(account, b.getString("password"))) {
            failures += now()
            throw Fail(401, "INVALID_LOGIN")
        }
        if (!account.verified) throw Fail(403, "EMAIL_NOT_VERIFIED")
        failures.clear()
        return issue(account)
    }

    private fun refresh(b: JSONObject): JSONObject {
        val old = tokens.firstOrNull { it.refresh == b.getString("token") && it.refreshExpires > now() }
            ?: throw Fail(401, "INVALID_REFRESH_TOKEN")
        tokens.remove(old)
        return issue(old.account)
    }

    private fun issue(account: Account): JSONObject {
        val token = Token(account, secret(), secret(), now() + ACCESS_TTL, now() + REFRESH_TTL)
        tokens += token
        return JSONObject().put("access_token", token.access).put("refresh_token", token.refresh)
            .put("token_type", "Bearer").put("expires_in", ACCESS_TTL).put("email", account.email)
    }

    private fun authorize(bearer: String?): Account =
        tokens.firstOrNull { it.access == bearer && it.accessExpires > now() }?.account ?: throw Fail(401, "UNAUTHORIZED")

    private fun checkPassword(account: Account, password: String) = MessageDigest.isEqual(account.hash, hash(password, account.salt))

    private fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded

    /** Sends a code of [digits] digits; at most five mails an hour per address. */
    private fun mail(email: String, digits: Int): String {
        val times = sent.getOrPut(email) { ArrayList() }.apply { removeAll { it < now() - 3600 } }
        if (times.size >= 5) throw Fail(429, "RATE_LIMITED")
        times += now()
        val code = (1..digits).map { random.nextInt(10) }.joinToString("")
        mailbox[email] = code
        return code
    }

    private fun secret() = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun me(account: Account) = JSONObject()
        .put("email", account.email)
        .put("verified", account.verified)
        .put("entitlement", active(account)?.let { entitlementJson(it) } ?: JSONObject.NULL)
        .put("registered_device", devices.values.firstOrNull { it.account === account && it.state == "ACTIVE" }
            ?.let { JSONObject().put("device_id", it.id).put("label", it.label).put("state", it.state) } ?: JSONObject.NULL)

    // Subscription, plans and orders.

    private fun active(account: Account) = account.entitlement?.takeIf { it.expires > now() }

    /** The daily counter starts again at midnight, Tehran time (UTC+3:30). */
    private fun today(entitlement: Entitlement) {
        val day = (now() + 12_600) / 86_400
        if (entitlement.day != day) { entitlement.day = day; entitlement.usedDay = 0 }
    }

    private fun fingerprint(entitlement: Entitlement) =
        sha256("${entitlement.plan.code}|${entitlement.plan.days / 30}|${entitlement.plan.monthly shr 20}|${entitlement.orbit}|${entitlement.expires}").take(32)

    private fun entitlementJson(entitlement: Entitlement): JSONObject {
        today(entitlement)
        return JSONObject().put("plan_code", entitlement.plan.code)
            .put("plan_month", entitlement.plan.days / 30).put("volume_mb", entitlement.plan.monthly shr 20)
            .put("orbit", entitlement.orbit).put("fingerprint", fingerprint(entitlement))
            .put("expires", entitlement.expires).put("unlimited", false)
            .put("monthly_remaining", maxOf(0, entitlement.plan.monthly - entitlement.usedMonth))
            .put("daily_used", entitlement.usedDay)
            .put("daily_remaining", maxOf(0, entitlement.plan.daily - entitlement.usedDay))
            .put("daily_reserved", 0).put("usage_pending", false)
    }

    private fun planJson(plan: Plan) = JSONObject().put("code", plan.code).put("duration_days", plan.days)
        .put("monthly_bytes", plan.monthly).put("daily_bytes", plan.daily)
        .put("engines", JSONArray(plan.engines)).put("price_toman", plan.price)

    private fun createOrder(account: Account, b: JSONObject, key: String?): JSONObject {
        orders.values.firstOrNull { key != null && it.account === account && it.key == key }?.let { return orderJson(it) }
        val plan = plans[b.optString("plan_code")] ?: throw Fail(400, "UNKNOWN_PLAN")
        if (paymentCard == null) throw Fail(503, "PAYMENTS_NOT_CONFIGURED")
        val current = active(account)
        val acknowledged = b.optJSONObject("acknowledged_entitlement")
        if (current != null && (!b.optBoolean("replacement_acknowledged") ||
                (acknowledged != null && acknowledged.optString("fingerprint") != fingerprint(current)))
        ) throw Fail(409, "SUBSCRIPTION_REPLACEMENT_CONFIRMATION_REQUIRED")
        val id = "O${++counter}"
        val pricing = JSONObject().put("version", "P1").put("amount_toman", plan.price)
            .put("provider_amount_rial", plan.price * 10).put("order_fingerprint", sha256("$id|${plan.code}|${plan.price}").take(32))
            .put("plan_month", plan.days / 30).put("volume_mb", plan.monthly shr 20)
        if (current != null) pricing.put("current_fingerprint", fingerprint(current))
            .put("current_months", current.plan.days / 30).put("current_volume_mb", current.plan.monthly shr 20)
        val order = Order(id, account, plan, key, now(), pricing)
        orders[id] = order
        return orderJson(order)
    }

    private fun orderJson(order: Order) = JSONObject().put("id", order.id).put("order_id", order.id)
        .put("status", order.status).put("plan_code", order.plan.code).put("price_toman", order.plan.price)
        .put("created", order.created).put("pricing", order.pricing)
        .put("pricing_snapshot", JSONObject().put("display", JSONObject().put("primary", "${order.plan.price} تومان")))

    private fun order(account: Account, id: String?) =
        orders[id]?.takeIf { it.account === account } ?: throw Fail(404, "UNKNOWN_ORDER")

    private fun paymentDetails(order: Order) = JSONObject().put("order_id", order.id)
        .put("card_destination", paymentCard ?: throw Fail(503, "PAYMENTS_NOT_CONFIGURED"))
        .put("provider_label", "card-to-card").put("amount_toman", order.plan.price)
        .put("provider_amount_rial", (order.plan.price * 10).toString())
        .put("display", JSONObject().put("primary", "${order.plan.price} تومان"))

    private fun preparePayment(order: Order, b: JSONObject): JSONObject {
        if (order.status != "CREATED") throw Fail(409, "ORDER_NOT_PAYABLE")
        if (!Regex("\\d{16}").matches(b.optString("payer_card")) || b.optString("payer_name").isBlank()) throw Fail(400, "INVALID_PAYER")
        val expected = b.optJSONObject("expected")
        if (expected != null && listOf("amount_toman", "provider_amount_rial", "order_fingerprint")
                .any { expected.opt(it)?.toString() != order.pricing.opt(it)?.toString() }
        ) throw Fail(409, "PRICE_CHANGED")
        return paymentDetails(order).put("gateway_url", "")
    }

    private fun declarePaid(order: Order): JSONObject {
        if (order.status != "CREATED" && order.status != "AWAITING_MANUAL_VERIFICATION") throw Fail(409, "ORDER_NOT_PAYABLE")
        order.status = "AWAITING_MANUAL_VERIFICATION"
        val receipt = order.receipt ?: ("TR" + (1..8).map { random.nextInt(10) }.joinToString("")).also { order.receipt = it }
        return JSONObject().put("order_id", order.id).put("status", order.status).put("receipt", receipt)
    }

    private fun receipt(order: Order, b: JSONObject): JSONObject {
        if (order.status != "CREATED" && order.status != "AWAITING_MANUAL_VERIFICATION") throw Fail(409, "ORDER_NOT_PAYABLE")
        val receipt = b.getString("receipt")
        if (!Regex("[A-Za-z0-9]{8,32}").matches(receipt)) throw Fail(400, "RECEIPT_FORMAT_INVALID")
        order.receipt = receipt
        order.status = "AWAITING_MANUAL_VERIFICATION"
        return JSONObject().put("order_id", order.id).put("status", order.status)
    }

    // Support.

    private fun ticket(account: Account, id: String) = tickets[id]?.takeIf { it.account === account } ?: throw Fail(404, "UNKNOWN_TICKET")

    private fun ticketJson(ticket: Ticket) = JSONObject().put("id", ticket.id).put("subject", ticket.subject)
        .put("unread", ticket.unread).put("updated", ticket.messages.last().getLong("created"))

    private fun post(account: Account, existing: Ticket?, b: JSONObject): JSONObject {
        val subject = b.optString("subject").trim()
        val body = b.optString("body").trim()
        if (subject.isEmpty() || subject.length > 120 || body.isEmpty() || body.length > 4000) throw Fail(400, "INVALID_MESSAGE")
        val ticket = existing ?: Ticket("T${++counter}", account, subject).also { tickets[it.id] = it }
        ticket.messages += JSONObject().put("sender", "user").put("body", body).put("created", now())
        return JSONObject().put("ticket_id", ticket.id)
    }

    // Devices and signed challenges.

    private fun device(account: Account, id: String?) = devices[id]?.takeIf { it.account === account } ?: throw Fail(404, "UNKNOWN_DEVICE")

    private fun deviceJson(device: Device) = JSONObject().put("device_id", device.id).put("state", device.state)
        .put("label", device.label).put("intent_sequence", device.intent)

    private fun registerDevice(account: Account, b: JSONObject): JSONObject {
        val key = runCatching {
            val pem = b.getString("public_key").lines().filter { !it.startsWith("-----") }.joinToString("")
            KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(pem)))
        }.getOrElse { throw Fail(400, "INVALID_PUBLIC_KEY") }
        val device = devices.values.firstOrNull { it.account === account && it.key.encoded.contentEquals(key.encoded) }
            ?: Device("D${++counter}", account, key, b.optString("label")).also { devices[it.id] = it }
        if (device.state != "ACTIVE") device.state = admission(account)
        return deviceJson(device)
    }

    private fun challenge(account: Account, b: JSONObject): JSONObject {
        val device = device(account, b.getString("device_id"))
        val id = UUID.randomUUID().toString()
        val message = "syrelix-challenge\n$id\n${device.id}\n${b.getString("action")}\n${secret()}\n${now() + 60}"
        challenges[id] = Challenge(id, device, b.getString("action"), message, now() + 60)
        return JSONObject().put("challenge_id", id).put("message", message)
    }

    /** Checks a proof for [action]: an unused, unexpired challenge for that device, signed with its key. */
    private fun proof(account: Account, b: JSONObject, action: String, mustBeActive: Boolean = true): Device {
        val device = device(account, b.optString("device_id"))
        val challenge = challenges.remove(b.optString("challenge_id"))
        val valid = challenge != null && challenge.device === device && challenge.action == action &&
            challenge.expires >= now() && runCatching {
                Signature.getInstance("SHA256withECDSA").run {
                    initVerify(device.key)
                    update(challenge.message.toByteArray(Charsets.UTF_8))
                    verify(Base64.getDecoder().decode(b.getString("signature")))
                }
            }.getOrDefault(false)
        if (!valid) throw Fail(403, "INVALID_PROOF")
        if (mustBeActive && device.state != "ACTIVE") throw Fail(403, "DEVICE_REPLACEMENT_REQUIRED")
        return device
    }

    private fun intent(account: Account, b: JSONObject): JSONObject {
        val sequence = b.getLong("sequence")
        val device = proof(account, b, "intent:$sequence")
        if (sequence <= device.intent) throw Fail(409, "STALE_INTENT")
        device.intent = sequence
        return JSONObject().put("intent_sequence", sequence)
    }

    /** Moves the account to a registered device: password and that device's signature required. */
    private fun switchDevice(account: Account, b: JSONObject): JSONObject {
        val device = proof(account, b, "device-switch", mustBeActive = false)
        if (!checkPassword(account, b.optString("password"))) throw Fail(403, "REAUTHENTICATION_REQUIRED")
        for (old in devices.values) if (old.account === account && old !== device && old.state == "ACTIVE") old.state = "REVOKED"
        leases.values.filter { it.device.account === account && it.device !== device }.forEach { it.state = "CLOSED" }
        device.state = "ACTIVE"
        tokens.removeAll { it.account === account }
        return issue(account).put("device_id", device.id).put("state", device.state)
    }

    // Nodes and leases.

    private fun servers(account: Account): JSONArray {
        val entitlement = active(account)
        return JSONArray(nodes.values.map { node ->
            val reason = when {
                entitlement == null -> "NO_ACTIVE_SUBSCRIPTION"
                node.diamond && entitlement.plan.code != "DIAMOND" -> "DIAMOND_REQUIRED"
                else -> ""
            }
            JSONObject().put("id", node.id).put("name", node.name).put("available", reason.isEmpty())
                .put("reason", reason).put("engine", node.engine).put("protocol", node.protocol)
                .put("entry_country", node.entry).put("exit_country", node.exit).put("country", node.exit)
        })
    }

    private fun sweep() {
        for (lease in leases.values) if (lease.state == "ACTIVE" && lease.expires <= now()) lease.state = "CLOSED"
    }

    private fun lease(account: Account, id: String) = leases[id]?.takeIf { it.device.account === account } ?: throw Fail(404, "UNKNOWN_SESSION")

    private fun leaseJson(lease: Lease, withMaterial: Boolean) = JSONObject().put("lease_id", lease.id)
        .put("device_id", lease.device.id).put("node_id", lease.node.id).put("state", lease.state)
        .put("expires", lease.expires).put("server_time", now()).apply {
            if (withMaterial) put("material", if (lease.state == "ACTIVE") lease.material else JSONObject.NULL)
        }

    private fun openLease(account: Account, b: JSONObject): JSONObject {
        val nodeId = b.getString("node_id")
        val clientKey = b.optString("client_public_key")
        val binding = if (clientKey.isEmpty()) "" else ":" + sha256(clientKey)
        val device = proof(account, b, "connect:$nodeId$binding:intent:${b.optLong("intent_sequence")}")
        if (b.optLong("intent_sequence") != device.intent) throw Fail(409, "STALE_INTENT")
        val node = nodes[nodeId] ?: throw Fail(404, "UNKNOWN_NODE")
        val entitlement = active(account) ?: throw Fail(403, "NO_ACTIVE_SUBSCRIPTION")
        today(entitlement)
        if (entitlement.usedMonth >= entitlement.plan.monthly || entitlement.usedDay >= entitlement.plan.daily) throw Fail(403, "QUOTA_EXHAUSTED")
        if (node.diamond && entitlement.plan.code != "DIAMOND") throw Fail(403, "DIAMOND_REQUIRED")
        if (leases.values.any { it.device.account === account && it.state == "ACTIVE" }) throw Fail(409, "DEVICE_OR_SESSION_ALREADY_ACTIVE")
        val id = "L${++counter}"
        val material = if (node.engine == "awg") {
            if (runCatching { Base64.getDecoder().decode(clientKey).size }.getOrNull() != 32) throw Fail(400, "INVALID_CLIENT_KEY")
            JSONObject().put("protocol", "WIREGUARD").put("security", "amneziawg3.1").put("address", nodeAddress).put("port", 51820)
                .put("awg", JSONObject().put("address", "10.66.${counter / 250}.${counter % 250 + 2}/32").put("dns", "10.66.0.1")
                    .put("public_key", nodeKey).put("endpoint", "$nodeAddress:51820").put("allowed_ips", "0.0.0.0/0, ::/0")
                    .put("persistent_keepalive", 25).put("jc", 4).put("jmin", 40).put("jmax", 70)
                    .put("s1", 0).put("s2", 0).put("h1", 1).put("h2", 2).put("h3", 3).put("h4", 4))
        } else {
            JSONObject().put("protocol", node.protocol).put("address", nodeAddress).put("port", 443)
                .put("uuid", UUID.randomUUID().toString()).put("encryption", "none").put("network", "tcp").put("security", "none")
        }
        val lease = Lease(id, device, node, material, now() + LEASE_TTL)
        leases[id] = lease
        return leaseJson(lease, false)
    }

    private fun renew(account: Account, id: String, b: JSONObject): JSONObject {
        val lease = lease(account, id)
        proof(account, b, "renew:$id")
        if (lease.state != "ACTIVE") throw Fail(409, "LEASE_CLOSED")
        if (active(account) == null) { lease.state = "CLOSED"; throw Fail(403, "NO_ACTIVE_SUBSCRIPTION") }
        lease.expires = now() + LEASE_TTL
        return JSONObject().put("state", lease.state).put("expires", lease.expires).put("server_time", now())
    }

    private fun close(account: Account, id: String, b: JSONObject): JSONObject {
        val lease = lease(account, id)
        proof(account, b, "close:$id")
        lease.state = "CLOSED"
        return JSONObject().put("state", lease.state)
    }

    private fun quality(account: Account, id: String, b: JSONObject): JSONObject {
        val lease = lease(account, id)
        val healthy = b.getBoolean("healthy")
        proof(account, b, "quality:$id:${if (healthy) 1 else 0}:${b.getInt("latency_ms")}:${b.getString("network_type")}")
        lease.quality += JSONObject().put("healthy", healthy).put("latency_ms", b.getInt("latency_ms"))
            .put("network_type", b.getString("network_type")).put("at", now())
        return JSONObject()
    }

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    companion object {
        const val ACCESS_TTL = 900L
        const val REFRESH_TTL = 60L * 86_400
        const val LEASE_TTL = 60L

        /** Runs the server until the process ends: `ControlServer [port]`; prints its base URL. */
        @JvmStatic fun main(args: Array<String>) {
            println(ControlServer(args.firstOrNull()?.toInt() ?: 0).start().url)
        }
    }
}
