/*
 * Passes the Persian reply "yes, best server" to V1_2.b, with the same flags 6, 0 and 131070 as
 * the other plain labels.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import o0.V1_2

object BestServerLabel : Function3<r0_2, r0.m_2, Int, Unit> {

    /**
     * One shared object instance serves every call. The scope parameter is accepted to fit
     * Function3 but never read.
     */
    override fun invoke(scope: r0_2, composer: r0.m_2, changed: Int) {
        // Skip when nothing changed and the composer may skip this group.
        if ((changed and 0x11) == 16) {
            // Reached only when changed has bit 0x10 without 0x01; composer must then be a p_2, or
            // the cast throws.
            val composerImpl = composer as r0.p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // The arguments match the other HomeScreen labels; only the string differs.
        V1_2.b(
            "بله، بهترین سرور",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            6,
            0,
            131070,
        )
    }
}
