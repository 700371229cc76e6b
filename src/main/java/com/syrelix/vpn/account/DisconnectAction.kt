/*
 * Under the connection lock, so it never overlaps another holder, starts a connection intent for
 * the device, closes its own sessions, then clears connection fields.
 */
package com.syrelix.vpn.account

import kotlinx.coroutines.sync.withLock

private class DisconnectAction(private val model: AccountViewModel) {
    suspend operator fun invoke() {
    model.connectionLock.withLock {
        // Failures while closing sessions are ignored; the state is reset regardless.
        runCatching {
            val device = model.ensureDevice()
            model.api.beginConnectionIntent(device)
            model.closeOwnSessions(device, false)
        }
        model.update { resetAccountState(it) }
    }
}

    companion object {
        /**
         * Leaves every other field of the state unchanged, including error and info.
         */
        fun resetAccountState(state: AccountState): AccountState = state.copy(
            connectionBusy = false, targetName = null, switchFrom = null, targetNodeId = null
        )
    }

}
