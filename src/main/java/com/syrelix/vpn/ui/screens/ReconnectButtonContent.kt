/*
 * Builds the reconnect button: a click clears the reconnect flag first, then reconnects through
 * the caller's callback or, if there is none, through VpnController.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syrelix.vpn.vpn.ConnectionState
import com.syrelix.vpn.vpn.VpnController

internal class ReconnectButtonContent(
    private val onReconnect: (() -> Unit)?,
    private val connection: State<ConnectionState>,
    private val context: Context,
    private val reconnect: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The elvis fallback runs only when onReconnect is null, because invoke returns a non-null
        // Unit. With no callback and no server in the current state, nothing connects.
        TextButton({ reconnect.value = false; onReconnect?.invoke() ?: connection.value.server?.let { VpnController.connect(context, it) } }, content = SettingsScreenComposables.lambda4)
    }
}
