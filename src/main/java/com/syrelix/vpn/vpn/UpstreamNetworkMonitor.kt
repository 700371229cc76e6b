package com.syrelix.vpn.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Watches the device's non-VPN internet networks through [UpstreamSelector]: each change of the
 * chosen one goes to [onNetworks] (empty when none is left), a handover to [onHandover], and a
 * loss or its return to [onUpstream] (false, then true).
 */
class UpstreamNetworkMonitor(
    context: Context,
    private val onNetworks: (Array<Network>) -> Unit,
    private val onUpstream: (Boolean) -> Unit,
    private val onHandover: () -> Unit,
) {
    private val cm = context.getSystemService(ConnectivityManager::class.java)!!
    private val selector = UpstreamSelector<Network>()
    private var registered = false

    /** null until the first report; only an explicit false means offline. */
    @Volatile
    var hasUpstream: Boolean? = null
        private set

    val selected: Network? get() = synchronized(selector) { selector.selected }

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = synchronized(selector) {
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
