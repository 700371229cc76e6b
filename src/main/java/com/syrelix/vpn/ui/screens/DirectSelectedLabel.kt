/*
 * Emits one fixed Text; the object's invoke operator lets callers write DirectSelectedLabel() like
 * a composable call.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object DirectSelectedLabel {
    /**
     * Called as DirectSelectedLabel(). Label reads "selected apps direct".
     */
    @Composable
    operator fun invoke() {
        Text(
            text = "برنامه\u200cهای انتخابی مستقیم"
        )
    }
}
