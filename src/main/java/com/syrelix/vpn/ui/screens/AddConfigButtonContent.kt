/*
 * Calls s0_2.a with the V6 icon and a null second argument, then e_2, then V1_2.b with the Persian
 * text "add config", all in one r0_2 scope.
 */
package com.syrelix.vpn.ui.screens

import S2.V6
import Z.r0_2
import Z.e_2
import D0.l_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import o0.s0_2
import o0.V1_2

internal object AddConfigButtonContent {
    @Composable
    operator fun r0_2.invoke() {
        s0_2.a(
            V6.a(),
            null,
            c_2.i(l_2.a, 18),
        )
        // Icon size 18 and gap 8 here; LatencyTestButtonContent uses 18 and 6.
        e_2.a(c_2.i(l_2.a, 8))
        V1_2.b("افزودن کانفیگ")
    }
}
