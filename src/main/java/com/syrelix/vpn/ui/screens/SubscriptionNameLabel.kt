/*
 * Passes the fixed optional name label to V1_2.b, unless the masked changed value and x() together
 * allow an early return through L().
 */
package com.syrelix.vpn.ui.screens

import o0.V1_2
import r0.m_2
import r0.p_2

internal object SubscriptionNameLabel : Function2<m_2, Int, Unit> {
    override fun invoke(composer: m_2, changed: Int) {
        // A changed of 2 allows the early return. Any other low-bit value emits the text again.
        if ((changed and 3) == 2) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        V1_2.b("نام اشتراک (اختیاری)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
