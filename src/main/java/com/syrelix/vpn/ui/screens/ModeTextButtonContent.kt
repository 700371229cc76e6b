/*
 * Chooses a button label from the mode string: exactly "export" gets the first label, and any
 * other value gets the second.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ModeTextButtonContent(private val mode: String) {
    @Composable
    operator fun RowScope.invoke() {
        val it = if (mode == "export") "انتخاب محل" else "بازیابی"
        Text(
            it,
        )
    }
}
