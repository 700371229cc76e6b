/*
 * Persists the latest tunnel phase, server and connection details as one JSON object in app
 * storage. The write methods build the object with the shared json helper and store it whole
 * through writeSnapshot, and read parses it back into a Snapshot. All file access is serialised on
 * this object's lock, but only within one process.
 */
package com.syrelix.vpn.vpn

import android.content.Context
import android.util.AtomicFile
import com.syrelix.vpn.data.store.writeText

import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.data.model.ServerConfig

import java.io.File

import org.json.JSONObject

/** The last connection's phase and server, kept in a file so another process or a later start can read it. */
object ConnectionSnapshotStore {
    data class Snapshot(
        val phase: String,
        val server: ServerConfig?,
        val exitIp: String,
        val pingMs: Int,
        val connectedSince: Long,
    )

    private const val FILE = "connection_snapshot.json"

    /**
     * A missing key reads back as "" or 0. A server that fails to parse becomes null instead of
     * failing the whole read, so an IDLE snapshot reads with exitIp "" and pingMs 0.
     */
    fun read(ctx: Context): Snapshot? {
        val o = readSnapshot(ctx) ?: return null
        return Snapshot(
            o.optString("phase"),
            o.optJSONObject("server")?.let { runCatching { ServerCodec.fromJson(it.toString()) }.getOrNull() },
            o.optString("exitIp"),
            o.optInt("pingMs"),
            o.optLong("connectedSince"),
        )
    }

    /**
     * phase is free text, such as BLOCKED from the kill switch.
     */
    fun writeConnecting(ctx: Context, server: ServerConfig, phase: String) {
        writeSnapshot(ctx, json(phase, server))
    }

    fun writeConnected(ctx: Context, server: ServerConfig, exitIp: String, pingMs: Int, connectedSince: Long) {
        writeSnapshot(
            ctx,
            json("CONNECTED", server).put("exitIp", exitIp).put("pingMs", pingMs).put("connectedSince", connectedSince),
        )
    }

    /** The tunnel is down; the server stays so that [VpnServiceRouter] still routes to its service. */
    fun writeIdle(ctx: Context, server: ServerConfig?) {
        writeSnapshot(ctx, json("IDLE", server))
    }

    /**
     * org.json's put with a null value leaves the key out, so a null server means the object has
     * no server entry.
     */
    private fun json(phase: String, server: ServerConfig?) = JSONObject().put("phase", phase)
        .put("server", server?.let { JSONObject(ServerCodec.toJson(it)) })

    /** The stored JSON, or null when there is none or it is unreadable. */
    @JvmStatic
    fun readSnapshot(ctx: Context): JSONObject? = synchronized(this) {
        runCatching { JSONObject(AtomicFile(File(ctx.filesDir, FILE)).readFully().toString(Charsets.UTF_8)) }.getOrNull()
    }

    @JvmStatic
    fun writeSnapshot(ctx: Context, snapshot: JSONObject): Unit? = synchronized(this) {
        AtomicFile(File(ctx.filesDir, FILE)).writeText(snapshot.toString())
    }
}
