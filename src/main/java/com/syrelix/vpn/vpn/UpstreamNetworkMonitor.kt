package com.syrelix.vpn.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.syrelix.vpn.data.NetworkAction
import com.syrelix.vpn.data.Prefs

/**
 * Watches the device's non-VPN internet networks through [UpstreamSelector]: each change of the
 * chosen one goes to [onNetworks] (empty when none is left), a handover to [onHandover], and a
 * loss or its return to [onUpstream] (false, then true). A switch of the chosen one between Wi-Fi
 * and mobile data applies the settings' [Prefs.wifiAction] or [Prefs.mobileAction].
 */
class UpstreamNetworkMonitor(
    private val context: Context,
    private val onNetworks: (Array<Network>) -> Unit,
    private val onUpstream: (Boolean) -> Unit,
    private val onHandover: () -> Unit,
) {
    private val cm = context.getSystemService(ConnectivityManager::class.java)!!
    private val selector = UpstreamSelector<Network>()
    private var registered = false
    private val transports = HashMap<Network, Int?>()
    private var transport: Int? = null

    /** null until the first report; only an explicit false means offline. */
    @Volatile
    var hasUpstream: Boolean? = null
        private set

    val selected: Network? get() = synchronized(selector) { selector.selected }

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = synchronized(selector) {
            transports[network] = listOf(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR).firstOrNull(caps::hasTransport)
            deliver(
                selector.update(
                    network,
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                ),
            )
        }

        override fun onLost(network: Network) = synchronized(selector) { deliver(selector.lost(network)) }
    }

    private fun deliver(d: UpstreamSelector.Decision<Network>) {
        hasUpstream = d.selected != null
        if (!d.changed) return
        onNetworks(listOfNotNull(d.selected).toTypedArray())
        d.selected?.let { switched(transports[it]) }
        when (d.event) {
            UpstreamSelector.Event.LOST -> onUpstream(false)
            UpstreamSelector.Event.RESTORED -> {
                selector.restoreDelivered()
                onUpstream(true)
            }
            UpstreamSelector.Event.HANDOVER -> onHandover()
            UpstreamSelector.Event.NONE -> Unit
        }
    }

    /** Only a switch from another transport acts: CONNECT starts the last server, DISCONNECT stops the tunnel. */
    private fun switched(now: Int?) {
        val before = transport.also { transport = now }
        if (before == null || before == now) return
        val prefs = Prefs(context)
        when (if (now == NetworkCapabilities.TRANSPORT_WIFI) prefs.wifiAction else if (now != null) prefs.mobileAction else NetworkAction.NONE) {
            NetworkAction.CONNECT -> if (VpnServiceRouter.running(context) != true) {
                SavedConnection.startIntent(context)?.let { context.startForegroundService(it) }
            }
            NetworkAction.DISCONNECT -> VpnController.disconnect(context, manual = false)
            NetworkAction.NONE -> Unit
        }
    }

    companion object {
        @JvmStatic
        fun startMonitor(m: UpstreamNetworkMonitor): Unit? = synchronized(m.selector) {
            if (m.registered) return null
            m.registered = true
            // The default request keeps NOT_VPN, so the tunnel itself is never a candidate.
            val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            m.cm.registerNetworkCallback(request, m.callback)
        }

        @JvmStatic
        fun stopMonitor(m: UpstreamNetworkMonitor): Unit? = synchronized(m.selector) {
            if (!m.registered) return null
            m.registered = false
            runCatching { m.cm.unregisterNetworkCallback(m.callback) }
            m.selector.clear()
            m.transports.clear()
            m.transport = null
            m.hasUpstream = null
        }

        /** Takes the active network's capabilities as a report, for when callbacks may have been missed. */
        @JvmStatic
        fun checkMonitor(m: UpstreamNetworkMonitor): Boolean? {
            val network = m.cm.activeNetwork ?: return m.hasUpstream
            val caps = m.cm.getNetworkCapabilities(network) ?: return m.hasUpstream
            if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) m.callback.onCapabilitiesChanged(network, caps)
            return m.hasUpstream
        }
    }
}
