/*
 * Supplies a text button that resets the selected Help value to null when clicked.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class HelpButtonContent(private val help: MutableState<Help?>) {
    @Composable
    operator fun invoke() {
        TextButton({ help.value = null }, content = SettingsScreenComposables.lambda3)
    }
}
