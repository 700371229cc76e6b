package com.syrelix.vpn

import receivers.ReceiverRegistrar
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.syrelix.vpn.account.SupportNotifications
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.SubscriptionRepository
import com.syrelix.vpn.data.store.Persistence
import com.syrelix.vpn.util.CrashLogger
import com.syrelix.vpn.util.LogBuffer
import com.syrelix.vpn.vpn.StateBridge
import com.syrelix.vpn.vpn.UpstreamNetworkMonitor
import com.syrelix.vpn.work.SubscriptionWorkScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SyrelixApp : Application() {

    /**
     * The !! throws if the platform returns no process name.
     */
    private fun currentProcessName(): String = Application.getProcessName()!!

    private fun isMainProcess(): Boolean = currentProcessName() == packageName

    override fun onCreate() {
        super.onCreate()
        CrashLogger.install(this)
        LogBuffer.init(this)
        // onCreate runs in every app process; only the main process loads data, registers the
        // state receiver and schedules work.
        if (isMainProcess()) {
            SupportNotifications.schedule(this)

            // Load persisted data now.
            ServerRepository.init(this)
            SubscriptionRepository.init(this)

            Persistence(this).deleteObsoleteFiles()

            // Listen for core state broadcasts process-wide so live state applies
            // regardless of which screen is visible.
            ReceiverRegistrar.register(
                this, stateReceiver,
                IntentFilter("com.syrelix.vpn.CORE_STATE"),
            )

            // The Wi-Fi and mobile-data actions of Settings apply while no tunnel runs too.
            UpstreamNetworkMonitor.startMonitor(UpstreamNetworkMonitor(this, {}, {}, {}))

            val prefs = Prefs(this)
            prefs.pruneObsoleteKeys()
            // The scheduled update cadence is synced with the setting on every launch.
            SubscriptionWorkScheduler.sync(this)
            if (prefs.subAutoUpdate) {
                // Runs off the main thread in a scope tied to no lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    // Never let a refresh failure crash the app.
                    runCatching { SubscriptionRepository.autoUpdateIfDue(prefs.subUpdateHours) }
                }
            }
        }
    }

    /**
     * Property initializers run at construction, so this is already set when onCreate registers
     * it.
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { StateBridge.apply(it) }
        }
    }
}
