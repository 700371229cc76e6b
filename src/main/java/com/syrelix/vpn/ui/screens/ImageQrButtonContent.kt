/*
 * Passes an icon vector, a sized modifier and a label string to three calls that take the caller's
 * composer, in that order. The vector is built only when the cached field p7.a is still null and
 * is then stored there, so later invocations reuse the same object.
 */
package com.syrelix.vpn.ui.screens

import D0.l_2
import K0.U_2
import K0.r_2
import P0.e_2
import P0.f_2
import P0.g_2
import S2.p7
import Z.r0_2
import androidx.compose.foundation.layout.c_2
import o0.V1_2
import o0.s0_2
import r0.m_2
import r0.p_2

internal object ImageQrButtonContent : Function3<r0_2, m_2, Int, Unit> {
    override fun invoke(scope: r0_2, composer: m_2, changed: Int) {
        // When the masked bits of changed equal 16 and composerImpl.x() returns true, L() is
        // called and the method returns before building or passing anything.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // Build the "Filled.Image" vector once and cache it
        var icon: f_2? = p7.a
        // This block runs only while the cache is empty; it adds the path with the r_2.b fill and
        // replaces the null with the vector from builder.b().
        if (icon == null) {
            val builder = e_2("Filled.Image", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = U_2(r_2.b)
            val pathBuilder = g_2(0, false)
            pathBuilder.k(21.0f, 19.0f)
            pathBuilder.q(5.0f)
            pathBuilder.e(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            pathBuilder.g(5.0f)
            pathBuilder.e(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            pathBuilder.r(14.0f)
            pathBuilder.e(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            pathBuilder.h(14.0f)
            pathBuilder.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            pathBuilder.b()
            pathBuilder.k(8.5f, 13.5f)
            pathBuilder.j(2.5f, 3.01f)
            pathBuilder.i(14.5f, 12.0f)
            pathBuilder.j(4.5f, 6.0f)
            pathBuilder.g(5.0f)
            pathBuilder.j(3.5f, -4.5f)
            pathBuilder.b()
            e_2.a(builder, pathBuilder.c, fill)
            icon = builder.b()
            p7.a = icon
        }
        // The same base modifier is given 18 for the icon and 6 for the next call.
        val modifier = l_2.a
        s0_2.a(icon, null, c_2.i(modifier, 18), 0L, composer, 432, 8)
        Z.e_2.a(c_2.i(modifier, 6), composer)
        V1_2.b("QR از تصویر", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
