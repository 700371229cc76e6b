/*
 * Passes the Persian title "delete server" to V1_2.b with no scope receiver.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.Composable
import o0.V1_2

internal object DeleteServerTitle {
    @Composable
    operator fun invoke() {
        // Label reads "Delete server"; the shorter "Delete" is in DeleteLabel.
        V1_2.b("حذف سرور")
    }
}
