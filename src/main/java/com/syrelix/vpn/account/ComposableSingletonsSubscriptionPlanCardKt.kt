/*
 * Keeps one shared Function3 lambda that emits a literal with p1.z_2.S.
 */
package com.syrelix.vpn.account

import Z.r0_2
import o0.V1_2
import r0.m_2

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$SubscriptionPlanCardKt` {

    internal val lambda_1: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -959805863, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            // 131038 is 131070 − 32, clearing bit 5 where p1.z_2.S is passed; 196614 is the usual
            // 6 plus 3 shifted left by 16.
            V1_2.b("\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9", null, 0L, 0L, null, p1.z_2.S, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
        }
    }) as Function3<r0_2, m_2, Int, Unit>
}
