/*
 * Emits the fixed label for the mode in which only the chosen apps go through the VPN.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object OnlySelectedLabel {
    /**
     * Called as OnlySelectedLabel(). Label reads "only selected apps via VPN".
     */
    @Composable
    operator fun invoke() {
        Text(
            text = "فقط برنامه\u200cهای انتخابی از VPN"
        )
    }
}
