/*
 * Keeps two shared, keyed composable lambdas for the home screen code: one passes the icon from
 * I7.a() with a literal to s0_2.a, and the other shows a literal styled from the current
 * typography value. Both skip their body through the same mask test and x() check used elsewhere,
 * and both are created when the object is first initialized.
 */
package com.syrelix.vpn.account

import S2.I7
import o0.V1_2
import o0.d2_2
import o0.e2_2
import o0.s0_2
import r0.e1_2
import r0.m_2

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$FluentHomeKt` {

    internal val lambda_1: Function2<m_2, Int, Unit> = z0.l_2(false, 1704405347, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            s0_2.a(I7.a(), "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a", null, 0L, composer, 48, 12)
        }
    }) as Function2<m_2, Int, Unit>

    internal val lambda_2: Function3<a0.b_2, m_2, Int, Unit> = z0.l_2(false, 1425719677, { _: a0.b_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            val typography: e1_2 = e2_2.a
            // 65534 leaves only bits 0 and 16 clear, matching the literal and field k of the
            // typography value, the two arguments not left as null, 0L, 0 or false.
            V1_2.b("\u0647\u0646\u0648\u0632 \u0645\u0633\u06cc\u0631 \u0622\u0645\u0627\u062f\u0647\u200c\u0627\u06cc \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a.",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                ((composer as r0.p_2).k(typography) as d2_2).k, composer, 6, 0, 65534)
        }
    }) as Function3<a0.b_2, m_2, Int, Unit>
}
