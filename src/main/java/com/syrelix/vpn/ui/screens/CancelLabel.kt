/*
 * Passes the Persian word "cancel" to V1_2.b inside an r0_2 scope, with no other arguments.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import androidx.compose.runtime.Composable
import o0.V1_2

internal object CancelLabel {
    @Composable
    operator fun r0_2.invoke() {
        // Label reads "Cancel"; no colour is passed, unlike the delete label.
        V1_2.b("انصراف")
    }
}
