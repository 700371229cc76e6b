/*
 * Logs in with the trimmed email, records the signed-in state, then reloads account data,
 * registers the current device and starts polling, in that order.
 */
package com.syrelix.vpn.account

internal object LoginCoroutine {
    suspend fun execute(viewModel: AccountViewModel, email: String, password: String) {
        viewModel.api.login(email.trim(), password)
        viewModel.update { it.withLoginEmail(email) }
        viewModel.load()
        viewModel.registerCurrentDevice()
        viewModel.startPoll()
    }

    @JvmStatic fun AccountState.withLoginEmail(email: String): AccountState {
        return copy(signedIn = true, email = email.trim(), verificationPending = false)
    }
}
