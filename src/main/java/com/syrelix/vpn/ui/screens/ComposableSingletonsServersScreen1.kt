package com.syrelix.vpn.ui.screens

import S2.V6
import androidx.compose.runtime.Composable
import o0.s0_2

internal object ComposableSingletonsServersScreen1 {
    @Composable
    operator fun invoke() {
        // Label "Add server" goes with the V6 icon; ServersScreen5 passes null there.
        s0_2.a(
            V6.a(),
            "افزودن سرور",
        )
    }
}
