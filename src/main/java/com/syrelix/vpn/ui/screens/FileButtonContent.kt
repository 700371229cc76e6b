/*
 * Draws the from-file button's content through the given composer: a folder icon, a spacer and the
 * label text. The icon's vector is built from path commands on first use and stored in the shared
 * field n7.a. Later compositions reuse that object instead of rebuilding it. When the skip test on
 * changed returns early, none of the three is emitted.
 */
package com.syrelix.vpn.ui.screens

import D0.l_2
import K0.U_2
import K0.r_2
import P0.e_2
import P0.f_2
import P0.g_2
import S2.n7
import Z.r0_2
import androidx.compose.foundation.layout.c_2
import o0.V1_2
import o0.s0_2
import r0.m_2
import r0.p_2

internal object FileButtonContent : Function3<r0_2, m_2, Int, Unit> {
    override fun invoke(scope: r0_2, composer: m_2, changed: Int) {
        // Only bit 0x10 set with bit 0x01 clear leads to the x() test, e.g. 16 or 48; with 17 the
        // content is always drawn.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // Build the "Filled.FolderOpen" vector once and cache it
        var icon: f_2? = n7.a
        // Runs only while n7.a is null; the value built here is written back at the end of the
        // block.
        if (icon == null) {
            // The viewport is 24 by 24, and every path coordinate below, including the inner
            // subpath, lies inside it.
            val builder = e_2("Filled.FolderOpen", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            // One fill serves both path groups, since e_2.a is called once with pathBuilder.c.
            val fill = U_2(r_2.b)
            val pathBuilder = g_2(0, false)
            pathBuilder.k(20.0f, 6.0f)
            pathBuilder.h(-8.0f)
            pathBuilder.j(-2.0f, -2.0f)
            pathBuilder.i(4.0f, 4.0f)
            pathBuilder.e(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
            pathBuilder.i(2.0f, 18.0f)
            pathBuilder.e(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            pathBuilder.h(16.0f)
            pathBuilder.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            pathBuilder.i(22.0f, 8.0f)
            pathBuilder.e(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            pathBuilder.b()
            pathBuilder.k(20.0f, 18.0f)
            pathBuilder.i(4.0f, 18.0f)
            pathBuilder.i(4.0f, 8.0f)
            pathBuilder.h(16.0f)
            pathBuilder.r(10.0f)
            pathBuilder.b()
            e_2.a(builder, pathBuilder.c, fill)
            icon = builder.b()
            n7.a = icon
        }
        val modifier = l_2.a
        // The icon is sized 18, with a 6-unit gap before the label, the same layout as
        // ImageQrButtonContent.
        s0_2.a(icon, null, c_2.i(modifier, 18), 0L, composer, 432, 8)
        // Z.e_2 is a different class from the P0.e_2 vector builder, hence the full name.
        Z.e_2.a(c_2.i(modifier, 6), composer)
        V1_2.b("از فایل", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
