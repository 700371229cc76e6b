/*
 * True when a connection state is not stopping; ConnectNodeAwaitState waits on this.
 */
package com.syrelix.vpn.account

import com.syrelix.vpn.vpn.ConnectionState

internal object ConnectNodeStoppingCheck {
    operator fun invoke(state: ConnectionState): Boolean = !state.stopping
}
