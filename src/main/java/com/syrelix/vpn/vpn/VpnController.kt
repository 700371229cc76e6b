package com.syrelix.vpn.vpn

import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.core.TunnelOptions
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.model.ServerConfig

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The app process's handle on the tunnel: starts and stops the service; [state] is fed by [StateBridge]. */
object VpnController {
    const val ACTION_START = "com.syrelix.vpn.START"
    const val ACTION_STOP = "com.syrelix.vpn.STOP"

    private val mutable = MutableStateFlow(ConnectionState())
    val state: StateFlow<ConnectionState> = mutable.asStateFlow()

    /** Set by a manual stop, cleared by the next connect; automatic connects hold off while it is set. */
    @Volatile
    var userStopped = false
        private set

    /** Connects to [server] (VPN permission must already be granted); it becomes the last used server. */
    fun connect(context: Context, server: ServerConfig) {
        userStopped = false
        val prefs = Prefs(context)
        prefs.lastServerId = server.id
        mutable.value = ConnectionState(ConnStatus.CONNECTING, server)
        val intent = VpnServiceRouter.intent(context, server)
            .setAction(ACTION_START)
            .putExtra("connect_epoch", SystemClock.elapsedRealtimeNanos())
            .putExtra("server_json", ServerCodec.toJson(server))
            .putExtra("tunnel_options", TunnelOptions.from(prefs).toJson())
        context.startForegroundService(intent)
    }

    /** Stops the tunnel and releases an engaged kill switch; [manual] marks a user's stop. */
    fun disconnect(context: Context, manual: Boolean = true) {
        if (manual) userStopped = true
        val current = state.value
        if (current.status == ConnStatus.IDLE && VpnServiceRouter.running(context) != true) return
        mutable.value = current.copy(stopping = true)
        context.startService(VpnServiceRouter.intent(context, current.server).setAction(ACTION_STOP))
    }

    internal fun update(change: (ConnectionState) -> ConnectionState) = mutable.update(change)
}
