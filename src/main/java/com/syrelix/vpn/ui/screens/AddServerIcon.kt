/*
 * Calls s0_2.a with the V6 icon and the Persian text "add server" as its second argument.
 */
package com.syrelix.vpn.ui.screens

import S2.V6
import androidx.compose.runtime.Composable
import o0.s0_2

internal object AddServerIcon {
    @Composable
    operator fun invoke() {
        // Label "Add server" goes with the V6 icon; AddConfigButtonContent passes null there.
        s0_2.a(
            V6.a(),
            "افزودن سرور",
        )
    }
}
