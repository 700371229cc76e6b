/*
 * Runs account work with a busy flag set, and clears earlier messages first. Failures become a
 * friendly error plus a refreshed sign-in flag. Busy is cleared afterwards in every case.
 */
package com.syrelix.vpn.account

import java.util.concurrent.CancellationException

internal suspend fun AccountViewModel.runTask(block: suspend () -> Unit) {
    update { it.startLoading() }
    try {
        block()
    } catch (error: Exception) {
        // Rethrown so that cancelling the coroutine is never shown to the user as an error.
        if (error is CancellationException) throw error
        update { it.applyError(this, error) }
    } finally {
        update { it.stopLoading() }
    }
}
internal fun AccountState.startLoading(): AccountState = copy(busy = true, error = null, info = null)
internal fun AccountState.applyError(model: AccountViewModel, error: Exception): AccountState =
    copy(error = model.friendly(error), signedIn = model.api.hasSession())
internal fun AccountState.stopLoading(): AccountState = copy(busy = false)
