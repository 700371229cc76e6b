/*
 * Renders a text button whose click sets the reconnect flag to false, so any UI driven by that
 * flag stops offering to reconnect.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class DismissReconnectContent(private val reconnect: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton({ reconnect.value = false }, content = SettingsScreenComposables.lambda5)
    }
}
