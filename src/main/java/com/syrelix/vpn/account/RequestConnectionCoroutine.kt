/*
 * Connects the account to a chosen server, one request at a time under the model's connectionLock.
 * It first records the target, the previous server and connectionBusy in state, so the home shows
 * CONNECTING or SWITCHING. Then it calls connectNode, turns any failure other than cancellation
 * into a friendly error, and always clears the target fields afterwards.
 */
package com.syrelix.vpn.account

import android.util.Log
import com.syrelix.vpn.vpn.ConnectionState
import com.syrelix.vpn.vpn.VpnController
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

internal class RequestConnectionCoroutine(
    private val model: AccountViewModel,
    private val node: JSONObject,
) {
    /**
     * The lock serializes handovers, so one request's setup fields cannot be overwritten by
     * another's mid-connect.
     */
    suspend fun execute() = model.connectionLock.withLock {
        // Set before connectNode runs, so the home can show the target while the handover is under
        // way.
        model.update { it.withConnectedAccount(node) }

        try {
            model.connectNode(node)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Log.w(
                "AccountConnection",
                "Account handover failed: ${exception.javaClass.simpleName}",
                exception
            )
            // friendly converts the exception into the message that state shows, and it stays
            // after the target fields are cleared.
            model.update { it.withConnectionError(model, exception) }
        } finally {
            // Runs on every outcome and leaves the error set by the catch in place.
            model.update { it.withErrorCleared() }
        }
    }
}

internal fun AccountState.withErrorCleared(): AccountState =
    copy(
        connectionBusy = false,
        targetName = null,
        switchFrom = null,
        targetNodeId = null,
    )

internal fun AccountState.withConnectedAccount(
    node: JSONObject,
): AccountState {
    // optString yields an empty string when the key is missing.
    val nodeId = node.optString("id")
    val nodeName = node.optString("name")
    // Read before connecting, so it records the server in use prior to the handover.
    val activeServerName = (VpnController.state.value as ConnectionState).server?.name
    return copy(
        error = null,
        info = null,
        connectionBusy = true,
        targetName = nodeName,
        switchFrom = activeServerName,
        targetNodeId = nodeId,
    )
}

internal fun AccountState.withConnectionError(
    model: AccountViewModel,
    exception: Exception,
): AccountState =
    copy(
        error = model.friendly(exception),
    )
