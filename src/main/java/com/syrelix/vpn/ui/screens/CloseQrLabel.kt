/*
 * Calls V1_2.b with only the close text, inside an r0_2 receiver scope.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import androidx.compose.runtime.Composable
import o0.V1_2

internal object CloseQrLabel {
    @Composable
    operator fun r0_2.invoke() {
        // Label reads "Close"; it duplicates CloseMenuLabel, so keep both in step.
        V1_2.b("بستن")
    }
}
