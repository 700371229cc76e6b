/*
 * Shows a server's tunnel protocol as a small muted label under a row. The class is itself a
 * composable function value, so a caller can hand an instance to any slot that expects a
 * composable block.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

/** Secondary in-row label: tunnel protocol, derived from the engine when the node names none. */
internal class FluentServerLabel(private val node: JSONObject) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // A missing or blank protocol falls back on the engine field: a node with engine "awg"
        // shows AWG3, and any other engine, or none, shows VLESS.
        val protocol =
            node.optString("protocol")
                .ifBlank { if (node.optString("engine") == "awg") "AWG3" else "VLESS" }
        Text(
            protocol,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(start = 7.dp, top = 2.dp),
        )
    }
}
