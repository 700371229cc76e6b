/*
 * Writes a fresh non-VPN internet check into the shared produced state on each network event.
 */
package com.syrelix.vpn.account

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.ProduceStateScope

class PhysicalInternetCallback(
    private val produceState: ProduceStateScope<Boolean>,
    private val manager: ConnectivityManager,
) : ConnectivityManager.NetworkCallback() {
    /**
     * Every event rescans all networks instead of reading the one passed in. Losing one network
     * therefore leaves the state true if another still qualifies.
     */
    override fun onAvailable(network: Network) {
        produceState.value = online(manager)
    }

    override fun onCapabilitiesChanged(
        network: Network,
        caps: NetworkCapabilities,
    ) {
        produceState.value = online(manager)
    }

    override fun onLost(network: Network) {
        produceState.value = online(manager)
    }
}
