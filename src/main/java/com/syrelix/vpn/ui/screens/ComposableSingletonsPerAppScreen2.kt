package com.syrelix.vpn.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsPerAppScreen2 {
    /**
     * Called as ComposableSingletonsPerAppScreen2(). Label reads "only selected apps via VPN".
     */
    @Composable
    operator fun invoke() {
        Text(
            text = "فقط برنامه\u200cهای انتخابی از VPN"
        )
    }
}
