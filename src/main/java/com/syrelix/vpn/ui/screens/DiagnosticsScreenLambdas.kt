/*
 * Defines four Compose content lambdas for the diagnostics screen. Each is wrapped once by z0.l_2
 * with its own fixed integer key and false, and is held in a singleton so every use shares one
 * instance. Each lambda first tests its changed bits, and when the composer's x() allows, it calls
 * L() and returns without emitting anything. Otherwise lambda_1 passes a share vector, built
 * lazily and kept in J7.a, to s0_2.a, and lambda_2 to lambda_4 each pass one Persian label to
 * V1_2.b.
 */
package com.syrelix.vpn.ui.screens

import K0.U_2
import K0.r_2
import P0.e_2
import S2.J7
import Z.r0_2
import o0.V1_2
import o0.s0_2

object `ComposableSingletons$DiagnosticsScreenKt` {

    internal val lambda_1: Function2<r0.m_2, Int, Unit> = z0.l_2(
        false,
        -676841989,
        content@{ composer: r0.m_2, changed: Int ->
            // Skip when nothing changed and the composer may skip this group.
            if ((changed and 3) == 2) {
                // For changed = 2 or 6, changed and 3 is 2, so skipping is considered; for changed
                // = 1 it is 1, and the body always runs.
                val composerImpl = composer as r0.p_2
                if (composerImpl.x()) {
                    composerImpl.L()
                    return@content
                }
            }
            // The Filled.Share icon is built once and cached.
            val shareIcon: P0.f_2 = J7.a ?: run {
                // This block runs only while J7.a is null: the builder is named Filled.Share, the
                // coordinates below are added in order, b() closes the path, and e_2.a then
                // receives pathBuilder.c with the fill from r_2.b.
                val builder = e_2("Filled.Share", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = U_2(r_2.b)
                val pathBuilder = P0.g_2(0, false)
                pathBuilder.k(18.0f, 16.08f)
                pathBuilder.e(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                pathBuilder.i(8.91f, 12.7f)
                pathBuilder.e(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                pathBuilder.o(-0.04f, -0.47f, -0.09f, -0.7f)
                pathBuilder.j(7.05f, -4.11f)
                pathBuilder.e(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                pathBuilder.e(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                pathBuilder.o(-1.34f, -3.0f, -3.0f, -3.0f)
                pathBuilder.o(-3.0f, 1.34f, -3.0f, 3.0f)
                pathBuilder.e(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                pathBuilder.i(8.04f, 9.81f)
                pathBuilder.d(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                pathBuilder.e(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                pathBuilder.o(1.34f, 3.0f, 3.0f, 3.0f)
                pathBuilder.e(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                pathBuilder.j(7.12f, 4.16f)
                pathBuilder.e(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                pathBuilder.e(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                pathBuilder.e(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f)
                pathBuilder.o(-1.31f, -2.92f, -2.92f, -2.92f)
                pathBuilder.b()
                e_2.a(builder, pathBuilder.c, fill)
                val built = builder.b()
                // Storing the result in J7.a makes later runs take the left side of ?: and skip
                // rebuilding the path.
                J7.a = built
                built
            }
            // The Persian string is passed as s0_2.a's second argument, after the icon.
            s0_2.a(shareIcon, "ارسال گزارش", null, 0L, composer, 48, 12)
        }
    )

    internal val lambda_2: Function3<r0_2, r0.m_2, Int, Unit> = z0.l_2(
        false,
        -1179390962,
        content@{ scope: r0_2, composer: r0.m_2, changed: Int ->
            if ((changed and 0x11) == 16) {
                // This is the same test as in lambda_1 but with mask 0x11: changed = 16 or 18
                // gives 16 and may skip, while changed = 17 gives 17 and composes.
                val composerImpl = composer as r0.p_2
                if (composerImpl.x()) {
                    composerImpl.L()
                    return@content
                }
            }
            // lambda_2 to lambda_4 ignore their scope argument; each passes only its label, with
            // 6, 0 and 131070 as the trailing integers.
            V1_2.b("کپی", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    )

    internal val lambda_3: Function3<r0_2, r0.m_2, Int, Unit> = z0.l_2(
        false,
        1621056581,
        content@{ scope: r0_2, composer: r0.m_2, changed: Int ->
            if ((changed and 0x11) == 16) {
                val composerImpl = composer as r0.p_2
                if (composerImpl.x()) {
                    composerImpl.L()
                    return@content
                }
            }
            V1_2.b("پاک کردن", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    )

    internal val lambda_4: Function3<r0_2, r0.m_2, Int, Unit> = z0.l_2(
        false,
        -184446714,
        content@{ scope: r0_2, composer: r0.m_2, changed: Int ->
            if ((changed and 0x11) == 16) {
                val composerImpl = composer as r0.p_2
                if (composerImpl.x()) {
                    composerImpl.L()
                    return@content
                }
            }
            V1_2.b("تازه\u200cسازی", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    )
}
