/*
 * Passes one fixed share label string to V1_2.b each time the operator runs.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import androidx.compose.runtime.Composable
import o0.V1_2

internal object ShareLabel {
    @Composable
    operator fun r0_2.invoke() {
        // Label reads "Share"; callable only inside an r0_2 receiver scope.
        V1_2.b("اشتراک‌گذاری")
    }
}
