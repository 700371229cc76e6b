/*
 * Shows a single-line text field bound to the password state, and each keystroke writes the new
 * text straight back to that state.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.PasswordVisualTransformation

internal class PasswordFieldContent(private val password: MutableState<String>) {
    @Composable
    operator fun invoke() {
        val value = password.value
        // A new PasswordVisualTransformation is created on each recomposition. It masks only what
        // is displayed, so the state keeps the plain text.
        val transformation = PasswordVisualTransformation()
        TextField(value = value, onValueChange = { password.value = it }, label = SettingsScreenComposables.lambda9, visualTransformation = transformation, singleLine = true)
    }
}
