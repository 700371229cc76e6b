package com.syrelix.vpn.vpn

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.syrelix.vpn.core.AwgCore
import com.syrelix.vpn.data.model.ServerConfig

/**
 * Maps the given server, or the last snapshot's server when none is given,
 * to the tunnel service: AWG servers go to [AwgVpnService], all others to
 * [SyrelixVpnService].
 */
object VpnServiceRouter {
    fun intent(context: Context, server: ServerConfig? = null): Intent {
        // An explicit server wins. Otherwise the saved snapshot decides, and without one, resolved
        // is null.
        val resolved = server ?: ConnectionSnapshotStore.read(context)?.server
        val cls = if (AwgCore.isAwg(resolved)) {
            AwgVpnService::class.java
        } else {
            SyrelixVpnService::class.java
        }
        return Intent(context, cls)
    }

    /**
     * Reports whether either tunnel service is running in a live process.
     * Returns `null` when the query fails.
     */
    fun running(context: Context): Boolean? = runCatching {
        // A pid of 0 marks a service record with no live process, so it does not count. Any
        // exception gives null rather than false.
        @Suppress("DEPRECATION")
        context.getSystemService(ActivityManager::class.java)!!
            .getRunningServices(Int.MAX_VALUE)
            .any { info ->
                info.pid > 0 && info.service.className in setOf(
                    SyrelixVpnService::class.java.name,
                    AwgVpnService::class.java.name,
                )
            }
    }.getOrNull()
}
