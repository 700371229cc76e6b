/*
 * Passes the Persian word "delete" to V1_2.b by name, with FailedRed as the color argument, inside
 * an r0_2 scope.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import androidx.compose.runtime.Composable
import com.syrelix.vpn.ui.theme.FailedRed
import o0.V1_2

internal object DeleteLabel {
    @Composable
    operator fun r0_2.invoke() {
        // Label reads "Delete"; it is the only label here given a colour.
        V1_2.b(
            text = "حذف",
            color = FailedRed,
        )
    }
}
