/*
 * Passes the Persian word "add" to V1_2.b as the body of a Function3, with z_2.S in the sixth slot
 * and flag 196614.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import o0.V1_2
import p1.z_2
import r0.m_2
import r0.p_2

internal object AddLabel : Function3<r0_2, m_2, Int, Unit> {
    override fun invoke(scope: r0_2, composer: m_2, changed: Int) {
        // A changed of 16 or 48 masks to 16 and reaches x(); 17 masks to 17 and does not.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // 131038 is 131070 minus 32. Clearing bit five means the sixth argument, z_2.S, replaces
        // its default.
        V1_2.b("افزودن", null, 0L, 0L, null, z_2.S, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
    }
}
