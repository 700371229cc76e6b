package com.syrelix.vpn.account

import com.syrelix.vpn.vpn.VpnController
import kotlinx.coroutines.sync.withLock

internal object LogoutCoroutine {
    suspend fun execute(viewModel: AccountViewModel) {
        // Cancelling the pending connect first keeps it from racing the disconnect below.
        viewModel.connectJob?.cancel()
        viewModel.preparedServer.value = null
        VpnController.disconnect(viewModel.getApplication())
        viewModel.connectionLock.withLock {
            // Closing this device's sessions is best effort; failures must not block logout.
            runCatching {
                val device = viewModel.ensureDevice()
                viewModel.api.beginConnectionIntent(device)
                viewModel.closeOwnSessions(device, false)
            }
        }
        // The server logout comes only after the session cleanup above. It clears the local
        // session even when the server cannot be reached, so the sign-out goes on locally.
        runCatching { viewModel.api.logout() }
        viewModel.poll?.cancel()
        SupportNotifications.clear(viewModel.getApplication())
        // All account fields go back to defaults.
        viewModel.update { it.resetAccountState() }
    }

    @JvmStatic fun AccountState.resetAccountState(): AccountState {
        return AccountState()
    }
}
