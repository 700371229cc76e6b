/*
 * Passes "add subscription" in Persian to V1_2.b; apart from the text, the call matches
 * AddLabel's, including z_2.S and mask 131038.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import o0.V1_2
import p1.z_2
import r0.m_2
import r0.p_2

internal object AddSubscriptionLabel : Function3<r0_2, m_2, Int, Unit> {
    override fun invoke(scope: r0_2, composer: m_2, changed: Int) {
        // For changed of 17, bit 0x01 is set, so x() is never asked and the text is always passed
        // on.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // 196614 is 6 plus 196608, which is 3 shifted left 16. This flag pairs with z_2.S in the
        // sixth slot.
        V1_2.b("افزودن اشتراک", null, 0L, 0L, null, z_2.S, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
    }
}
