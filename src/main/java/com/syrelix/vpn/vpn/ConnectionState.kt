package com.syrelix.vpn.vpn

import com.syrelix.vpn.data.model.ServerConfig

/** Where the tunnel stands, as the app process sees it through [StateBridge]. */
enum class ConnStatus { IDLE, CONNECTING, CONNECTED, RECOVERING, BLOCKED }

/** The app's view of the tunnel. [error] is the last failure's reason; [stopping] is set from a stop request until idle. */
data class ConnectionState(
    val status: ConnStatus = ConnStatus.IDLE,
    val server: ServerConfig? = null,
    val phase: String = "",
    val error: String? = null,
    val stopping: Boolean = false,
    val ip: String = "",
    val country: String? = null,
    val pingMs: Int = 0,
    val connectedSince: Long = 0L,
    val uploadSpeedBps: Long = 0L,
    val downloadSpeedBps: Long = 0L,
) {
    /** A tunnel is being made or carries traffic; a kill-switch block is not active. */
    val isActive: Boolean
        get() = status == ConnStatus.CONNECTING || status == ConnStatus.CONNECTED || status == ConnStatus.RECOVERING
}

/** The name the Home cards use for [ConnectionState]. */
typealias ConnState = ConnectionState
