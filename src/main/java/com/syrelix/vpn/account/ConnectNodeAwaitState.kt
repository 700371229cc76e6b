package com.syrelix.vpn.account

import com.syrelix.vpn.vpn.ConnectionState
import com.syrelix.vpn.vpn.VpnController
import kotlinx.coroutines.flow.first

/**
 * The state it returns is never a stopping one.
 */
internal class ConnectNodeAwaitState {
    // Suspends until the VPN controller reports a state that is not stopping.
    suspend operator fun invoke(): ConnectionState = VpnController.state.first { ConnectNodeStoppingCheck(it) }
}
