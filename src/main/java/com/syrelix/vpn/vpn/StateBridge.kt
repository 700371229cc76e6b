/*
 * Sends tunnel events from the VPN service as broadcasts limited to this app's package, and turns
 * each received one back into a change of the app's ConnectionState. Every send method adds an
 * event name plus its own extras. apply reads the event name and copies only the fields that event
 * concerns, so an ip or traffic event leaves status untouched.
 */
package com.syrelix.vpn.vpn

import android.content.Context
import android.content.Intent

import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.data.model.ServerConfig

/**
 * Carries the service's state to the app process as the `com.syrelix.vpn.CORE_STATE` broadcast
 * (one `event` per send); [apply] folds a received one into [VpnController.state].
 */
object StateBridge {
    /**
     * Any receiver for these events must register for this exact action.
     */
    const val ACTION = "com.syrelix.vpn.CORE_STATE"

    fun sendPhase(ctx: Context, phase: String, server: ServerConfig) =
        send(ctx, "phase") { putExtra("phase", phase).putExtra("server_json", ServerCodec.toJson(server)) }

    fun sendConnected(ctx: Context, server: ServerConfig, exitIp: String, pingMs: Int, connectedSince: Long) =
        send(ctx, "connected") {
            putExtra("server_json", ServerCodec.toJson(server)).putExtra("ip", exitIp)
                .putExtra("ping_ms", pingMs).putExtra("connected_since", connectedSince)
        }

    fun sendFailed(ctx: Context, reason: String) = send(ctx, "failed") { putExtra("reason", reason) }

    fun sendIpInfo(ctx: Context, ip: String, country: String?) =
        send(ctx, "ip") { putExtra("ip", ip).putExtra("country", country) }

    /** The kill switch holds traffic after a failure with [reason]. */
    fun sendBlocked(ctx: Context, reason: String) = send(ctx, "blocked") { putExtra("reason", reason) }

    /** The tunnel stays up while it recovers; [reason] is NO_INTERNET or RECONNECTING. */
    fun sendRecovering(ctx: Context, reason: String) = send(ctx, "recovering") { putExtra("reason", reason) }

    fun sendTraffic(ctx: Context, upBps: Long, downBps: Long) =
        send(ctx, "traffic") { putExtra("up_bps", upBps).putExtra("down_bps", downBps) }

    /**
     * The idle event carries no extras beyond its name.
     */
    fun sendIdle(ctx: Context) = send(ctx, "idle") { this }

    /**
     * setPackage keeps the broadcast inside this app's package. extras runs on the intent after
     * the event name is set, so each event can add its own fields.
     */
    private fun send(ctx: Context, event: String, extras: Intent.() -> Intent) =
        ctx.sendBroadcast(Intent(ACTION).setPackage(ctx.packageName).putExtra("event", event).extras())

    fun apply(intent: Intent) {
        // The server is parsed once, before the update. Missing or unreadable JSON gives null, and
        // the phase and connected cases then keep the server already held.
        val server = intent.getStringExtra("server_json")?.let { runCatching { ServerCodec.fromJson(it) }.getOrNull() }
        // Take phase, then failed, then idle: the result is an IDLE state that keeps both the
        // server and the failure reason. Idle after connected keeps only the server. failed on its
        // own never changes status, and an unknown event leaves the state as it is.
        VpnController.update { s ->
            when (intent.getStringExtra("event")) {
                "phase" -> s.copy(
                    status = ConnStatus.CONNECTING, server = server ?: s.server,
                    phase = intent.getStringExtra("phase").orEmpty(), error = null, stopping = false,
                )
                "connected" -> s.copy(
                    status = ConnStatus.CONNECTED, server = server ?: s.server, phase = "CONNECTED",
                    error = null, stopping = false, ip = intent.getStringExtra("ip").orEmpty(),
                    pingMs = intent.getIntExtra("ping_ms", 0), connectedSince = intent.getLongExtra("connected_since", 0L),
                )
                "ip" -> s.copy(ip = intent.getStringExtra("ip").orEmpty(), country = intent.getStringExtra("country"))
                "recovering" -> s.copy(status = ConnStatus.RECOVERING, phase = intent.getStringExtra("reason").orEmpty())
                "blocked" -> s.copy(status = ConnStatus.BLOCKED, phase = "BLOCKED", error = intent.getStringExtra("reason"))
                "failed" -> s.copy(error = intent.getStringExtra("reason"))
                "traffic" -> s.copy(
                    uploadSpeedBps = intent.getLongExtra("up_bps", 0L), downloadSpeedBps = intent.getLongExtra("down_bps", 0L),
                )
                // A failure's reason outlives the idle that follows it.
                "idle" -> ConnectionState(server = s.server, error = s.error.takeIf { s.status == ConnStatus.CONNECTING })
                else -> s
            }
        }
    }
}
