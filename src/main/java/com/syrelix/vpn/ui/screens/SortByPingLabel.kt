/*
 * Draws the content of the sort control. It shows a sort icon, then the call sized with 6, then
 * one of two fixed label strings picked by isSortByPing(sortByPing). The icon vector is built on
 * first use and kept in L7.a, so later calls and other users of L7.a get the same instance.
 */
package com.syrelix.vpn.ui.screens

import K0.U_2
import K0.r_2
import P0.e_2
import S2.L7
import Z.r0_2
import androidx.compose.foundation.layout.c_2
import o0.V1_2
import o0.s0_2

internal class SortByPingLabel(
    private val sortByPing: r0.b0_2,
) : Function3<r0_2, r0.m_2, Int, Unit> {
    override fun invoke(scope: r0_2, composer: r0.m_2, changed: Int) {
        // Nothing changed: skip this group.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r0.p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // Build the sort icon once and cache it.
        val sortIcon: P0.f_2 = L7.a ?: run {
            val builder = e_2("Filled.Sort", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = U_2(r_2.b)
            val path = P0.g_2(0, false)
            path.k(3.0f, 18.0f)
            path.h(6.0f)
            path.r(-2.0f)
            path.i(3.0f, 16.0f)
            path.r(2.0f)
            path.b()
            path.k(3.0f, 6.0f)
            path.r(2.0f)
            path.h(18.0f)
            path.i(21.0f, 6.0f)
            path.i(3.0f, 6.0f)
            path.b()
            path.k(3.0f, 13.0f)
            path.h(12.0f)
            path.r(-2.0f)
            path.i(3.0f, 11.0f)
            path.r(2.0f)
            path.b()
            e_2.a(builder, path.c, fill)
            val built = builder.b()
            // Storing the result here is what lets later calls skip the builder block above.
            L7.a = built
            built
        }
        val modifier = D0.l_2.a
        // The icon gets c_2.i(modifier, 18) and the next call gets c_2.i(modifier, 6), both built
        // on the same D0.l_2.a base.
        s0_2.a(sortIcon, null, c_2.i(modifier, 18), 0L, composer, 432, 8)
        Z.e_2.a(c_2.i(modifier, 6), composer)
        // The text is one of two fixed strings, chosen by the current isSortByPing value.
        V1_2.b(
            if (isSortByPing(sortByPing)) "\u0645\u0631\u062a\u0628\u200c\u0633\u0627\u0632\u06cc: \u062a\u0623\u062e\u06cc\u0631" else "\u0645\u0631\u062a\u0628\u200c\u0633\u0627\u0632\u06cc: \u0646\u0627\u0645",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 0, 0, 131070,
        )
    }
}
