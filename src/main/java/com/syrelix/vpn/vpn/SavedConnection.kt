/*
 * Rebuilds the start intent for the loaded server whose id equals the saved last-used id, or
 * returns null when none matches. The repository is initialised before its list is read, and the
 * intent carries the server and tunnel options as JSON plus an elapsed-realtime epoch.
 */
package com.syrelix.vpn.vpn

import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.core.TunnelOptions
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository

/** Builds the start intent for the last used server, or null if it no longer exists. */
object SavedConnection {
  fun startIntent(context: Context): Intent? {
    val prefs = Prefs(context)
    ServerRepository.init(context)
    val server = ServerRepository.servers.value.firstOrNull { it.id == prefs.lastServerId } ?: return null
    return VpnServiceRouter.intent(context, server)
      .setAction("com.syrelix.vpn.START")
      .putExtra("connect_epoch", SystemClock.elapsedRealtimeNanos())
      .putExtra("server_json", ServerCodec.toJson(server))
      .putExtra("tunnel_options", TunnelOptions.from(prefs).toJson())
  }
}
