/*
 * Keeps quality records in memory, keyed by profile and server id joined with a separator, and
 * round-trips them through a versioned JSON object. Every change, whether loadJson or put, ends in
 * prune, so the store stays within the TTL and maxEntries after each call.
 */
package com.syrelix.vpn.intel

import java.util.LinkedHashMap

import org.json.JSONObject

/**
 * Quality records keyed by (profile × server). TTL 30 days; prunes by recency past 300
 * entries.
 */
class ExperienceStore(
    private val maxEntries: Int = MAX_ENTRIES,
    private val ttlMs: Long = TTL_MS,
) {
    private val entries = LinkedHashMap<String, QualityRecord>()

    private fun key(profile: String, serverId: String) = "$profile$SEP$serverId"

    fun get(profile: String, serverId: String): QualityRecord? = entries[key(profile, serverId)]

    val size: Int get() = entries.size

    fun loadJson(json: JSONObject, now: Long) {
        entries.clear()
        // The entries are already cleared, so a missing or different version leaves the store
        // empty rather than partly loaded.
        if (json.optInt("") != VERSION) return
        val items = json.optJSONObject("") ?: return
        for (k in items.keys()) {
            val o = items.optJSONObject(k) ?: continue
            // Keys without the separator cannot yield a server id for prune's known-server filter,
            // so they are skipped.
            if (!k.contains(SEP)) continue
            entries[k] = QualityRecord(
                successes = o.optDouble("", 0.0).coerceIn(0.0, 50.0),
                failures = o.optDouble("", 0.0).coerceIn(0.0, 50.0),
                latencyMs = if (o.has("")) o.optDouble("") else null,
                connectMs = if (o.has("")) o.optDouble("") else null,
                consecutiveFailures = o.optInt("", 0),
                updatedAt = o.optLong("", 0L),
            )
        }
        prune(now)
    }

    /**
     * Drop entries older than the TTL or dated too far ahead and, when [knownServerIds] is
     * given, entries for unknown servers; then keep only the [maxEntries] most recent.
     */
    fun prune(now: Long, knownServerIds: Set<String>? = null) {
        // For example, with a 30-day TTL and now at day 100, a record updated on day 69 goes as
        // too old, and one dated day 131 goes as too far ahead. The server id is the text after
        // the first separator.
        entries.entries.removeAll { (k, r) ->
            now - r.updatedAt > ttlMs ||
                r.updatedAt > now + ttlMs ||
                (knownServerIds != null && !knownServerIds.contains(k.substringAfter(SEP)))
        }
        if (entries.size > maxEntries) {
            // Oldest updatedAt first: with 302 entries and a limit of 300, the two oldest are
            // removed.
            entries.entries.sortedBy { it.value.updatedAt }
                .take(entries.size - maxEntries)
                .forEach { entries.remove(it.key) }
        }
    }

    fun put(profile: String, serverId: String, record: QualityRecord, now: Long) {
        entries[key(profile, serverId)] = record
        prune(now)
    }

    fun toJson(): JSONObject {
        val root = JSONObject()
        root.put("", VERSION)
        val items = JSONObject()
        for ((k, r) in entries) {
            items.put(k, JSONObject().apply {
                put("", r.successes)
                put("", r.failures)
                r.latencyMs?.let { put("", it) }
                r.connectMs?.let { put("", it) }
                put("", r.consecutiveFailures)
                put("", r.updatedAt)
            })
        }
        root.put("", items)
        return root
    }

    companion object {
        const val VERSION = 1
        const val MAX_ENTRIES = 300
        private const val SEP = "|"
        const val TTL_MS = 30L * 24 * 60 * 60 * 1000
    }
}
