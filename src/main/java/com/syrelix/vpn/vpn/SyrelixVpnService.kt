/*
 * Runs the VPN as a foreground service that owns the TUN interface and starts and stops the tunnel
 * cores. It reports every state change to the app, the snapshot file, the widget and its own
 * notification. A start goes from onStartCommand to startTunnel, which stops the supervisor and
 * the old cores and then lets native_.shutdown run the start step. activeServer and tun are read
 * from callbacks and coroutines as well as the main thread. Each start and each teardown renews
 * the native session before stopping anything.
 */
package com.syrelix.vpn.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log

import com.syrelix.vpn.R
import com.syrelix.vpn.account.NativeLeaseKeeper
import com.syrelix.vpn.core.AwgCore
import com.syrelix.vpn.core.HevTunnel
import com.syrelix.vpn.core.OutboundTrafficStats
import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.core.TunnelOptions
import com.syrelix.vpn.core.XrayConfig
import com.syrelix.vpn.core.XrayCore
import com.syrelix.vpn.data.Ipv6Mode
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.intel.DnsPolicy
import com.syrelix.vpn.intel.MtuAdvisor
import com.syrelix.vpn.net.ServiceCallbackDispatch
import com.syrelix.vpn.util.LogBuffer
import com.syrelix.vpn.widget.SyrelixWidget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The tunnel service: a START intent (server_json, tunnel_options) brings a tunnel up through
 * [StartTunnelJob]; other actions are commands ([onCommand]). State goes out through [StateBridge].
 */
@Suppress("UNCHECKED_CAST")
open class SyrelixVpnService : VpnService() {
    internal val native_: NativeLifecycle = NativeLifecycle.process
    /**
     * SupervisorJob keeps one failed child, such as a start job, from cancelling the others. The
     * scope ends in onDestroy.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val supervisor by lazy { ConnectionSupervisor(scope, SupervisorHost(this)) }
    internal val leaseKeeper by lazy { NativeLeaseKeeper(this, VpnServiceThunk(this, 0) as () -> Unit) }

    internal var options = TunnelOptions()
    @Volatile internal var tun: ParcelFileDescriptor? = null
    @Volatile internal var activeServer: ServerConfig? = null
    internal var upstreamMonitor: UpstreamNetworkMonitor? = null
    internal var activeMtu = 0
    @Volatile internal var connectedSince = 0L
    internal var lastExitIp = ""
    /**
     * Shown in the recovering and blocked notification titles; NO_INTERNET gets its own recovering
     * title.
     */
    internal var holdReason = ""
    internal var notifState = "idle"
    private var statsJob: Job? = null
    private var upBps = 0L
    private var downBps = 0L

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // A null action, the start action and the system's SERVICE_INTERFACE action all mean
        // start. Any other action is a command and never starts a tunnel.
        if (action != null && action != VpnController.ACTION_START && action != SERVICE_INTERFACE) {
            VpnActionThunk(1, this, action).invoke()
            return START_NOT_STICKY
        }
        // The system's always-on start carries no server: the last used one is taken.
        val start = intent?.takeIf { it.hasExtra("server_json") } ?: SavedConnection.startIntent(this)
        // If the intent has no readable server and no saved one exists, the service stops without
        // a tunnel.
        val server = start?.getStringExtra("server_json")?.let { runCatching { ServerCodec.fromJson(it) }.getOrNull() }
        if (server == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        options = start.getStringExtra("tunnel_options")?.let(TunnelOptions::fromJson) ?: TunnelOptions.from(Prefs(this))
        startTunnel(server, false, "start")
        // Because the service is sticky, the system may restart it with a null intent, which the
        // saved-connection path above handles.
        return START_STICKY
    }

    /** Stops what runs for the previous server, then starts [server] on a new session. */
    internal fun startTunnel(server: ServerConfig, retry: Boolean, reason: String) {
        activeServer = server
        connectedSince = 0L
        native_.newSession()
        supervisor.stop()
        statsJob?.cancel()
        notifState = "connecting"
        notifyStatus()
        leaseKeeper.start(server)
        // The monitor is created once and reused across restarts and retries; only teardown drops
        // it.
        val monitor = upstreamMonitor ?: UpstreamNetworkMonitor(
            this,
            VpnCallbackHandler(this, 1) as (Array<Network>) -> Unit,
            VpnCallbackHandler(this, 2) as (Boolean) -> Unit,
            VpnServiceThunk(this, 3) as () -> Unit,
        ).also { upstreamMonitor = it }
        UpstreamNetworkMonitor.startMonitor(monitor)
        val cm = getSystemService(ConnectivityManager::class.java)
        val cellular = cm?.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        val mtu = MtuAdvisor.effective(options.mtu, cellular)
        // The start step runs only after stopCores, so the old and new cores never run side by
        // side; the TUN stays open in between.
        native_.shutdown(::stopCores, TunnelStartThunk(this, mtu, scope, server, retry, reason) as () -> Unit)
    }

    /** Stops the cores; the TUN stays so that traffic is never let out while a tunnel is replaced. */
    private fun stopCores() {
        // All three cores are stopped whichever one was running, so switching between AmneziaWG
        // and other servers leaves nothing behind.
        XrayCore.stop()
        HevTunnel.stop()
        AwgCore.stop()
    }

    /**
     * Only the first fatal finding is thrown, as IllegalArgumentException, and non-fatal findings
     * are dropped. The last argument is true only in IPv6 TUNNEL mode.
     */
    internal fun validateDns(remote: String, bootstrap: String) {
        DnsPolicy.check(remote, bootstrap, TUN_ADDRESS, options.ipv6Mode == Ipv6Mode.TUNNEL)
            .firstOrNull { it.fatal }?.let { throw IllegalArgumentException(it.fa) }
    }

    /**
     * The app's own traffic (the core's outbound, probes, the control API) stays outside the tunnel,
     * and so do the chosen apps in bypass mode; otherwise only the chosen apps go through it.
     */
    internal fun establishTun(mtu: Int): ParcelFileDescriptor {
        val builder = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(mtu)
            .addAddress(TUN_ADDRESS, 30)
            .addRoute("0.0.0.0", 0)
            .addDnsServer(TUN_DNS)
        val prefs = Prefs(this)
        // The branches never mix allowed and disallowed apps, because VpnService.Builder rejects
        // that. Bypass mode or an empty list excludes this app, plus the listed apps in bypass
        // mode. A non-empty allow-list lets only the listed apps in, which also leaves this app
        // out.
        if (prefs.perAppBypass || prefs.perAppPackages.isEmpty()) {
            builder.addDisallowedApplication(packageName)
            if (prefs.perAppBypass) prefs.perAppPackages.forEach { runCatching { builder.addDisallowedApplication(it) } }
        } else {
            // An app that is no longer installed is skipped.
            prefs.perAppPackages.forEach { runCatching { builder.addAllowedApplication(it) } }
        }
        // IPv6 gets a /126 address and the ::/0 default route only in TUNNEL mode.
        if (options.ipv6Mode == Ipv6Mode.TUNNEL) builder.addAddress(TUN_ADDRESS_V6, 126).addRoute("::", 0)
        upstreamMonitor?.selected?.let { builder.setUnderlyingNetworks(arrayOf(it)) }
        // establish returns null when the app is not prepared, for example after consent was
        // revoked. That null is turned into an exception here.
        return builder.establish() ?: throw IllegalStateException("VPN permission is not granted")
    }

    internal fun friendlyError(e: Throwable): String = e.message?.takeIf { it.isNotBlank() } ?: e.javaClass.simpleName

    /** Keeps (or makes) a TUN with nothing behind it, so no traffic leaves outside the tunnel. */
    internal fun engageKillSwitch(reason: String, mtu: Int) {
        // The supervisor stops first so it cannot start a recovery while the cores are being
        // stopped.
        supervisor.stop()
        statsJob?.cancel()
        stopCores()
        // An existing TUN is reused. If a new one cannot be established, tun stays null and the
        // failure is dropped.
        if (tun == null) tun = runCatching { establishTun(mtu) }.getOrNull()
        connectedSince = 0L
        holdReason = reason
        notifState = "blocked"
        notifyStatus()
        StateBridge.sendBlocked(this, reason)
        // The snapshot records BLOCKED as the phase together with the server, so a later read
        // still knows which server was being held.
        activeServer?.let { ConnectionSnapshotStore.writeConnecting(this, it, "BLOCKED") }
        SyrelixWidget.updateAll(this, false, activeServer)
    }

    /** Ends the tunnel (and releases an engaged kill switch); the service then stops itself. */
    internal fun teardown(publishIdle: Boolean) {
        native_.newSession()
        supervisor.stop()
        statsJob?.cancel()
        upstreamMonitor?.let { UpstreamNetworkMonitor.stopMonitor(it) }
        upstreamMonitor = null
        leaseKeeper.stop()
        // The server and the TUN are captured before their fields are cleared, so the close below
        // and the idle publish still reach them.
        val server = activeServer
        val closing = tun
        activeServer = null
        tun = null
        connectedSince = 0L
        notifState = "idle"
        // The old TUN is closed only after the cores stop, inside the shutdown step;
        // VpnServiceThunk kind 6 runs after that.
        native_.shutdown({
            stopCores()
            runCatching { closing?.close() }
        }, VpnServiceThunk(this, 6) as () -> Unit)
        if (publishIdle) {
            StateBridge.sendIdle(this)
            ConnectionSnapshotStore.writeIdle(this, server)
            SyrelixWidget.updateAll(this, false, server)
        }
    }

    /** Restarts the core of [generation] in place on the same TUN. */
    internal suspend fun reloadCore(generation: Long): Boolean {
        // Returns false when no server or TUN is held or the generation is no longer current. A
        // null result from runIfCurrent also counts as false, through the == true comparison.
        val server = activeServer ?: return false
        return native_.runIfCurrent(generation) {
            val t = tun ?: return@runIfCurrent false
            if (AwgCore.isAwg(server)) {
                AwgCore.stop()
                // AmneziaWG takes its UAPI text from the awg_uapi key of server.extra; other
                // servers get a freshly built Xray config.
                AwgCore.start(t, JSONObject(server.extra).getString("awg_uapi"), VpnCallbackHandler(this, 0) as (Int) -> Boolean)
            } else {
                XrayCore.stop()
                XrayCore.start(XrayConfig.build(server, options), 0, ServiceCallbackDispatch(1) as (Long, String) -> Unit)
            }
            LogBuffer.log(this, "supervisor", "core reloaded")
            true
        } == true
    }

    /**
     * For a connected server, this sends CONNECTED with the last exit IP and the server's ping (0
     * when unknown) and stores the same in the snapshot. Otherwise it sends idle and leaves the
     * snapshot alone.
     */
    internal fun sendAuthoritativeState(connected: Boolean) {
        val server = activeServer
        if (connected && server != null) {
            StateBridge.sendConnected(this, server, lastExitIp, server.pingMs ?: 0, connectedSince)
            ConnectionSnapshotStore.writeConnected(this, server, lastExitIp, server.pingMs ?: 0, connectedSince)
        } else {
            StateBridge.sendIdle(this)
        }
        SyrelixWidget.updateAll(this, connected && server != null, server)
    }

    /** The tunnel stays up while it recovers; the next healthy probe marks it connected again. */
    internal fun markRecovering(reason: String) {
        connectedSince = 0L
        holdReason = reason
        notifState = "recovering"
        notifyStatus()
        StateBridge.sendRecovering(this, reason)
    }

    internal fun retryLastConnection() {
        val server = activeServer ?: return
        // Marking recovering first sends RECONNECTING to the app before startTunnel switches the
        // notification to connecting.
        markRecovering("RECONNECTING")
        startTunnel(server, true, "retry")
    }

    /** Polls the core's traffic counters at the supervisor's pace and feeds them to it. */
    internal fun startStatsPolling() {
        statsJob?.cancel()
        // The core kind and the speed setting are read once, so a change takes effect only at the
        // next call.
        val awg = AwgCore.isAwg(activeServer)
        val showSpeed = Prefs(this).showSpeedInNotification
        statsJob = scope.launch {
            while (isActive) {
                // The interval is fetched every round, so the supervisor can change the pace while
                // polling runs.
                val interval = supervisor.statsIntervalMs()
                delay(interval)
                val (up, down) = if (awg) AwgCore.queryTraffic() else OutboundTrafficStats.parse(XrayCore.queryStats())
                supervisor.onTraffic(up, down)
                // The counters are treated as bytes over one interval: 50,000 bytes in a 2,000 ms
                // interval gives 25,000 B/s.
                upBps = up * 1000 / interval
                downBps = down * 1000 / interval
                StateBridge.sendTraffic(this@SyrelixVpnService, upBps, downBps)
                if (showSpeed && notifState == "connected") notifyStatus()
            }
        }
    }

    internal fun notifyStatus() {
        val nm = getSystemService(NotificationManager::class.java)
        nm?.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        val prefs = Prefs(this)
        val title = when (notifState) {
            "connected" -> "متصل"
            "recovering" -> if (holdReason == "NO_INTERNET") "اینترنت در دسترس نیست" else "در حال اتصال دوباره"
            "blocked" -> "اینترنت مسدود است: $holdReason"
            else -> "در حال اتصال"
        }
        // Each part is dropped when its setting is off. For example, 2,560,000 B/s down shows as ↓
        // 2500 KB/s, and with both settings off the text is empty.
        val text = listOfNotNull(
            activeServer?.displayLabel?.takeIf { prefs.showServerInNotification },
            "↓ ${downBps / 1024} KB/s  ↑ ${upBps / 1024} KB/s".takeIf { prefs.showSpeedInNotification && notifState == "connected" },
        ).joinToString(" · ")
        // The stop intent targets javaClass, so a subclass such as AwgVpnService receives its own
        // stop.
        val stop = PendingIntent.getService(
            this, 0, Intent(this, javaClass).setAction(VpnController.ACTION_STOP), PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = Notification.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.syrelix_rocket)
            .setContentTitle(title)
            .setContentText(text)
            .setOngoing(true)
            .addAction(Notification.Action.Builder(null, "قطع", stop).build())
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onRevoke() {
        teardown(publishIdle = true)
    }

    override fun onDestroy() {
        // teardown runs only if a server or TUN is still held. The scope is cancelled afterwards,
        // which ends polling and any start job.
        if (activeServer != null || tun != null) teardown(publishIdle = true)
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SyrelixVpnService"
        private const val CHANNEL = "vpn"
        private const val NOTIFICATION_ID = 1
        internal const val TUN_ADDRESS = "172.19.0.1"
        private const val TUN_ADDRESS_V6 = "fdfe:dcba:9876::1"
        private const val TUN_DNS = "172.19.0.2"

        /** Command actions and the [VpnServiceThunk] kinds they run. */
        private val COMMANDS = mapOf(
            VpnController.ACTION_STOP to 0,
            "com.syrelix.vpn.RESTART" to 1,
            "com.syrelix.vpn.RELOAD" to 2,
            "com.syrelix.vpn.RESET_NETWORK" to 3,
            "com.syrelix.vpn.NOTIFY" to 4,
            "com.syrelix.vpn.REFRESH" to 5,
        )

        @JvmStatic
        fun onCommand(s: SyrelixVpnService, command: String): Any? = COMMANDS[command]?.let { VpnServiceThunk(s, it).invoke() }

        /** The chosen upstream network (none while it is lost) carries the tunnel. */
        @JvmStatic
        fun onNetworksChanged(s: SyrelixVpnService, networks: Array<Network>): Boolean = s.setUnderlyingNetworks(networks)

        /** Upstream lost: the tunnel is held and the supervisor waits; back: it reconnects by itself. */
        @JvmStatic
        fun setAutoReconnect(s: SyrelixVpnService, upstream: Boolean): Unit? {
            // Without both a server and a TUN there is nothing to hold or resume, so the change is
            // ignored.
            if (s.activeServer == null || s.tun == null) return null
            if (upstream) {
                s.supervisor.onNetworkAvailable(true)
            } else {
                s.markRecovering("NO_INTERNET")
                s.supervisor.onNetworkLost()
            }
            return Unit
        }

        @JvmStatic
        fun stopTunnel(s: SyrelixVpnService): Unit? = s.teardown(publishIdle = true)

        @JvmStatic
        fun restartTunnel(s: SyrelixVpnService): Unit? = s.retryLastConnection()

        /** Settings changed: the tunnel restarts with them. */
        @JvmStatic
        fun reloadConfig(s: SyrelixVpnService): Unit? {
            // The options are updated even when no server is active; in that case nothing
            // restarts.
            s.options = TunnelOptions.from(Prefs(s))
            return s.activeServer?.let { s.startTunnel(it, false, "settings changed") }
        }

        /** The upstream changed hands: the core reloads on the new network. */
        @JvmStatic
        fun resetNetwork(s: SyrelixVpnService): Unit? = s.supervisor.onNetworkAvailable(false)

        @JvmStatic
        fun notifyStatus(s: SyrelixVpnService): Unit? = s.notifyStatus()

        /**
         * native_.current is passed as the generation, so the reload applies to whatever session
         * is current at launch.
         */
        @JvmStatic
        fun refreshProxy(s: SyrelixVpnService): Job = s.scope.launch { s.reloadCore(s.native_.current) }

        /** Ends the service once nothing runs in it. */
        @JvmStatic
        fun shutdownService(s: SyrelixVpnService): Unit? {
            // Refuses while a server is active, for example when a new start arrived after
            // teardown, which keeps that tunnel's service alive.
            if (s.activeServer != null) return null
            s.stopForeground(STOP_FOREGROUND_REMOVE)
            s.stopSelf()
            return Unit
        }

        /** The core's status lines after a reload. */
        @JvmStatic
        fun onTimedMessage(status: Long, line: String): Int = Log.i(TAG, "core status $status: $line")
    }
}
