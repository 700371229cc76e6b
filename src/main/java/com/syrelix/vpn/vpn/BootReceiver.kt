/*
 * Listens for the boot broadcast and hands the saved start intent to the VPN service as a
 * foreground start.
 */
package com.syrelix.vpn.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.VpnService

import com.syrelix.vpn.data.Prefs

/** After boot, reconnects to the last server when the user asked for it and the VPN permission is still held. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        // A non-null result from prepare means the user must approve the VPN again, so nothing
        // starts.
        if (!Prefs(context).connectOnBoot || VpnService.prepare(context) != null) return
        SavedConnection.startIntent(context)?.let { context.startForegroundService(it) }
    }
}
