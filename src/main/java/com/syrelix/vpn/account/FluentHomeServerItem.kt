/*
 * Draws one row of the server list by looking up the node at the given index. It derives a
 * connected flag and a pending flag and passes both, with a remembered connect callback, to
 * FluentServer.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syrelix.vpn.vpn.ConnState
import com.syrelix.vpn.vpn.ConnStatus
import org.json.JSONObject

class FluentHomeServerItem(
    private val items: List<JSONObject>,
    private val currentNode: String,
    private val state: AccountState,
    private val vm: AccountViewModel,
    private val connection: State<ConnState>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val node = items[index]
        // All three checks must hold, so the current node shows as not connected while its
        // connection is stopping or not yet CONNECTED.
        val connected = currentNode == node.optString("id") &&
                connection.value.status == ConnStatus.CONNECTED &&
                !connection.value.stopping
        // The current node counts as pending as well, so a connected row is also pending.
        val pending = state.targetNodeId == node.optString("id") ||
                currentNode == node.optString("id")
        // Keyed on vm and node, so recompositions of the same row reuse one callback object.
        val connectAction = remember(vm, node) { FluentHomeConnectAction(vm, node) }
        FluentServer(
            node,
            connected,
            pending,
            connectAction
        )
    }
}
