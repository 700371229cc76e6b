package com.syrelix.vpn.data.store

import android.content.Context
import android.util.AtomicFile
import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.data.model.Subscription
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The server and subscription lists as JSON files in filesDir, each written whole through
 * AtomicFile. A missing or unreadable file reads as an empty list.
 */
class Persistence(context: Context) {
    private val dir: File = context.filesDir

    fun loadServers(): List<ServerConfig> =
        readArray(SERVERS) { ServerCodec.fromJson(it.toString()) }

    fun saveServers(servers: List<ServerConfig>) =
        write(SERVERS, JSONArray(servers.map { JSONObject(ServerCodec.toJson(it)) }))

    fun loadSubscriptions(): List<Subscription> = readArray(SUBSCRIPTIONS, ::subscriptionFromJson)

    fun saveSubscriptions(subs: List<Subscription>) = write(SUBSCRIPTIONS, JSONArray(subs.map(::subscriptionToJson)))

    /** Deletes the backups that interrupted writes left beside the lists; call once they are loaded. */
    fun deleteObsoleteFiles() {
        for (name in listOf(SERVERS, SUBSCRIPTIONS)) File(dir, "$name.bak").delete()
    }

    private fun <T> readArray(name: String, item: (JSONObject) -> T): List<T> = runCatching {
        val array = JSONArray(AtomicFile(File(dir, name)).readFully().toString(Charsets.UTF_8))
        List(array.length()) { item(array.getJSONObject(it)) }
    }.getOrDefault(emptyList())

    private fun write(name: String, array: JSONArray) = AtomicFile(File(dir, name)).writeText(array.toString())

    private companion object {
        const val SERVERS = "servers.json"
        const val SUBSCRIPTIONS = "subscriptions.json"
    }
}

/** One subscription as the lists file (and the backup) stores it. */
internal fun subscriptionToJson(s: Subscription): JSONObject =
    JSONObject()
        .put("id", s.id).put("name", s.name).put("url", s.url).put("enabled", s.enabled)
        .put("serverCount", s.serverCount).put("uploadBytes", s.uploadBytes)
        .put("downloadBytes", s.downloadBytes).put("totalBytes", s.totalBytes)
        .put("expireAt", s.expireAt).put("lastUpdated", s.lastUpdated)
        .put("lastError", s.lastError ?: JSONObject.NULL)

internal fun subscriptionFromJson(o: JSONObject): Subscription =
    Subscription(
        id = o.getString("id"),
        name = o.optString("name"),
        url = o.optString("url"),
        enabled = o.optBoolean("enabled", true),
        serverCount = o.optInt("serverCount"),
        uploadBytes = o.optLong("uploadBytes"),
        downloadBytes = o.optLong("downloadBytes"),
        totalBytes = o.optLong("totalBytes"),
        expireAt = o.optLong("expireAt"),
        lastUpdated = o.optLong("lastUpdated"),
        lastError = if (o.isNull("lastError")) null else o.optString("lastError"),
    )

/** Replaces the file's text in one step: a failed write leaves the old text. */
internal fun AtomicFile.writeText(text: String) {
    val out = startWrite()
    try {
        out.write(text.toByteArray(Charsets.UTF_8))
        finishWrite(out)
    } catch (e: Exception) {
        failWrite(out)
        throw e
    }
}
