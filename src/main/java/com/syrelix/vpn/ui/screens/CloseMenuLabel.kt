/*
 * Passes the Persian word "close" to V1_2.b from an r0_2 scope, with no further arguments.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import androidx.compose.runtime.Composable
import o0.V1_2

internal object CloseMenuLabel {
    @Composable
    operator fun r0_2.invoke() {
        // Label reads "Close"; CloseQrLabel has the identical label, so change both together.
        V1_2.b("بستن")
    }
}
