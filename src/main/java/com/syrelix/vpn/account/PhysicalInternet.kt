/*
 * Reports whether some network other than the VPN offers internet, so the result follows the
 * physical link rather than the tunnel. physicalInternet first fills the produced state with a
 * full scan. It then registers a callback that repeats the scan on each network change, and
 * unregisters that callback when the producer is disposed.
 */
package com.syrelix.vpn.account

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.runtime.ProduceStateScope

/** Whether the network reports internet independently of the VPN tunnel itself. */
fun online(manager: ConnectivityManager): Boolean =
    manager.allNetworks.any { network ->
        manager.getNetworkCapabilities(network)?.let { capabilities ->
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        } == true
    }

suspend fun ProduceStateScope<Boolean>.physicalInternet(context: Context) {
    val manager = context.getSystemService(ConnectivityManager::class.java)!!
    // The state is seeded before registering, so it is correct even if no callback ever fires.
    value = online(manager)
    val callback = PhysicalInternetCallback(this, manager)
    manager.registerNetworkCallback(
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build(),
        callback,
    )
    awaitDispose { manager.unregisterNetworkCallback(callback) }
}
