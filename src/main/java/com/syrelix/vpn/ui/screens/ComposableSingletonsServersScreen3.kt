package com.syrelix.vpn.ui.screens

import Z.r0_2
import androidx.compose.runtime.Composable
import o0.V1_2

internal object ComposableSingletonsServersScreen3 {
    @Composable
    operator fun r0_2.invoke() {
        // Label reads "Close"; ServersScreen11 has the identical label, so change both together.
        V1_2.b("بستن")
    }
}
