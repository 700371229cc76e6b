/*
 * Renders a text button that resets the backup flow by clearing the mode, the typed password and
 * the loaded restore bytes together in one click.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SettingsRestoreButton(
    private val backupMode: MutableState<String?>,
    private val password: MutableState<String>,
    private val restoreBytes: MutableState<ByteArray?>,
) {
    @Composable
    operator fun invoke() {
        TextButton({
            backupMode.value = null
            password.value = ""
            restoreBytes.value = null
        }, content = SettingsScreenComposables.lambda8)
    }
}
