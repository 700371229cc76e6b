/*
 * Emits the content of the release-internet button: a Filled.LockOpen vector icon at size 18, a
 * gap of 8 from Z.e_2, then the label. The icon is built on the first call from three path runs
 * under a single fill and stored in t7.a; later calls read t7.a and skip all path building. When
 * changed is 16 or 48 (bit 4 set, bit 0 clear) and p_2.x() is true, L() is called and nothing is
 * emitted.
 */
package com.syrelix.vpn.ui.screens

import K0.U_2
import K0.r_2
import P0.e_2
import S2.t7
import Z.r0_2
import o0.V1_2
import o0.s0_2

object ReleaseInternetButtonContent : Function3<r0_2, r0.m_2, Int, Unit> {

    override fun invoke(scope: r0_2, composer: r0.m_2, changed: Int) {
        // Skip when nothing changed and the composer may skip this group.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r0.p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // The Filled.LockOpen icon is built once and cached.
        val icon: P0.f_2 = t7.a ?: run {
            // The builder declares a 24-unit size and viewport; every path coordinate below stays
            // within 0 to 24.
            val builder = e_2("Filled.LockOpen", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = U_2(r_2.b)
            val pathBuilder = P0.g_2(0, false)

            // The path is built in three runs, each started by k and ended by b(), and all three
            // are added under one fill.
            pathBuilder.k(12.0f, 17.0f)
            pathBuilder.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            pathBuilder.o(-0.9f, -2.0f, -2.0f, -2.0f)
            pathBuilder.o(-2.0f, 0.9f, -2.0f, 2.0f)
            pathBuilder.o(0.9f, 2.0f, 2.0f, 2.0f)
            pathBuilder.b()

            pathBuilder.k(18.0f, 8.0f)
            pathBuilder.h(-1.0f)
            pathBuilder.i(17.0f, 6.0f)
            pathBuilder.e(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f)
            pathBuilder.n(7.0f, 3.24f, 7.0f, 6.0f)
            pathBuilder.h(1.9f)
            pathBuilder.e(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
            pathBuilder.e(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f)
            pathBuilder.r(2.0f)
            pathBuilder.i(6.0f, 8.0f)
            pathBuilder.e(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            pathBuilder.r(10.0f)
            pathBuilder.e(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            pathBuilder.h(12.0f)
            pathBuilder.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            pathBuilder.i(20.0f, 10.0f)
            pathBuilder.e(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            pathBuilder.b()

            pathBuilder.k(18.0f, 20.0f)
            pathBuilder.i(6.0f, 20.0f)
            pathBuilder.i(6.0f, 10.0f)
            pathBuilder.h(12.0f)
            pathBuilder.r(10.0f)
            pathBuilder.b()

            e_2.a(builder, pathBuilder.c, fill)
            val built = builder.b()
            // Stored before returning, so a second call finds t7.a non-null and reuses this exact
            // vector.
            t7.a = built
            built
        }
        // The icon, the Z.e_2 call and the label are emitted in this order; reordering the calls
        // reorders the output.
        val modifier = D0.l_2.a
        // Same 18-unit icon size as the latency-test button; the gap that follows is 8 here rather
        // than 6.
        s0_2.a(icon, null, androidx.compose.foundation.layout.c_2.i(modifier, 18), 0L, composer, 432, 8)
        Z.e_2.a(androidx.compose.foundation.layout.c_2.i(modifier, 8), composer)
        // Like the ConfigEditor label, this passes p1.z_2.S with 196614 and 131038 rather than 6
        // and 131070.
        V1_2.b(
            "آزاد کردن اینترنت",
            null, 0L, 0L, null, p1.z_2.S, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            196614,
            0,
            131038,
        )
    }
}
