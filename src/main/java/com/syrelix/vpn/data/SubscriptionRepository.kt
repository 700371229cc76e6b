/*
 * Keeps the subscription list in a persisted StateFlow and turns fetches into server-list updates.
 * update is the central path. It fetches on the IO dispatcher and parses the body with
 * ShareLinkParser. It replaces the group in ServerRepository only when servers came back, then
 * records usage, count and error on the subscription. add, setEnabled, updateAll and
 * autoUpdateIfDue all go through update, one subscription at a time.
 */
package com.syrelix.vpn.data

import android.content.Context
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.data.parser.ImportReport
import com.syrelix.vpn.data.parser.ShareLinkParser
import com.syrelix.vpn.data.store.Persistence
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Subscriptions: each is fetched over HTTP, its body read as an import is (links, Base64 or Clash)
 * and its servers put in [ServerRepository] under the subscription's id as group. A failed fetch
 * keeps the old servers and sets `lastError`.
 */
object SubscriptionRepository {
    private var persistence: Persistence? = null
    private val _subscriptions = MutableStateFlow<List<Subscription>>(emptyList())
    val subscriptions: StateFlow<List<Subscription>> = _subscriptions.asStateFlow()

    @Synchronized
    fun init(context: Context) {
        val p = Persistence(context.applicationContext)
        persistence = p
        _subscriptions.value = p.loadSubscriptions()
    }

    /** Stores a new subscription (named after its host when [name] is blank) and fetches it. */
    suspend fun add(name: String, url: String): Subscription {
        val u = url.trim()
        // A blank name becomes the URL's host, or the raw URL when it can't be parsed as one.
        val sub = Subscription(name = name.trim().ifBlank { runCatching { URL(u).host }.getOrDefault(u) }, url = u)
        edit { it + sub }
        // The fetch's result is not used here; the copy read again below carries its count or
        // lastError.
        update(sub.id)
        return find(sub.id) ?: sub
    }

    /** Fetches one enabled subscription; false when it is missing, disabled or the fetch failed. */
    suspend fun update(id: String): Boolean {
        val sub = find(id)?.takeIf { it.enabled } ?: return false
        // Network errors, a bad HTTP status and parser exceptions all end in onFailure.
        val fetched = runCatching { withContext(Dispatchers.IO) { fetch(sub.url) } }
        // Usage keys missing from the header become 0, while no header at all keeps the old usage
        // values.
        return fetched.fold(
            onSuccess = { (report, usage) ->
                if (report.servers.isNotEmpty()) ServerRepository.replaceGroup(id, report.servers)
                change(id) { s ->
                    val withUsage = if (usage == null) s else s.copy(
                        uploadBytes = usage["upload"] ?: 0, downloadBytes = usage["download"] ?: 0,
                        totalBytes = usage["total"] ?: 0, expireAt = usage["expire"] ?: 0,
                    )
                    // An empty result keeps the old servers and lastUpdated, so the subscription
                    // stays due for autoUpdateIfDue. The first parser warning is shown as the
                    // error when there is one.
                    if (report.servers.isEmpty()) withUsage.copy(lastError = report.warnings.firstOrNull() ?: NO_SERVERS)
                    else withUsage.copy(
                        serverCount = report.servers.size, lastUpdated = System.currentTimeMillis(), lastError = null,
                    )
                }
                report.servers.isNotEmpty()
            },
            onFailure = { e -> change(id) { it.copy(lastError = e.message ?: e.toString()) }; false },
        )
    }

    /** Fetches every enabled subscription, one after another. */
    suspend fun updateAll() {
        // Sequential, so one slow server delays the ones after it.
        for (s in subscriptions.value) if (s.enabled) update(s.id)
    }

    /** Disabling drops the subscription's servers; enabling fetches them again. */
    suspend fun setEnabled(id: String, enabled: Boolean) {
        // Saved before the fetch or the removal.
        change(id) { it.copy(enabled = enabled) }
        if (enabled) update(id) else ServerRepository.removeGroup(id)
    }

    fun delete(id: String) {
        edit { all -> all.filterNot { it.id == id } }
        ServerRepository.removeGroup(id)
    }

    /** Fetches the enabled subscriptions not fetched successfully in the last [hours] hours. */
    suspend fun autoUpdateIfDue(hours: Int) {
        // hours is widened to Long before multiplying, e.g. 24 gives 86,400,000 ms. A subscription
        // never fetched has lastUpdated 0 and is always due.
        val dueBefore = System.currentTimeMillis() - hours * 3_600_000L
        for (s in subscriptions.value) if (s.enabled && s.lastUpdated <= dueBefore) update(s.id)
    }

    private fun find(id: String) = subscriptions.value.firstOrNull { it.id == id }

    /** The body's servers, and the `subscription-userinfo` values when the header is sent. */
    private fun fetch(url: String): Pair<ImportReport, Map<String, Long>?> {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 20_000
            // Any status other than 200 fails the fetch with a message such as "HTTP 404", which
            // update stores as lastError.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${conn.responseCode}")
            val body = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            return ShareLinkParser.parseReport(body) to conn.getHeaderField("subscription-userinfo")?.let(::usage)
        } finally {
            // Runs even when the status check or the read throws.
            conn.disconnect()
        }
    }

    /** `upload=1; download=2; total=3; expire=4` as a map; values that are not numbers are left out. */
    private fun usage(header: String): Map<String, Long> = header.split(';').mapNotNull { part ->
        val value = part.substringAfter('=', "").trim().toDoubleOrNull() ?: return@mapNotNull null
        // For example, "upload=1.2e3; total=abc" gives only upload 1200. Keys are trimmed and
        // lower-cased, and a part without '=' is skipped.
        part.substringBefore('=').trim().lowercase() to value.toLong()
    }.toMap()

    private fun change(id: String, f: (Subscription) -> Subscription) =
        edit { all -> all.map { if (it.id == id) f(it) else it } }

    @Synchronized
    private fun edit(change: (List<Subscription>) -> List<Subscription>) {
        // Synchronized so that reading the list, replacing it and saving it happen as one step.
        val next = change(_subscriptions.value)
        _subscriptions.value = next
        persistence?.saveSubscriptions(next)
    }

    /**
     * User-facing error stored when a body parsed but gave neither servers nor a warning.
     */
    private const val NO_SERVERS = "هیچ سروری در اشتراک پیدا نشد."
}
