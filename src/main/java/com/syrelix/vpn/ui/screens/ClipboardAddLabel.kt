/*
 * Passes the Persian word "add" to V1_2.b as a Function3 body; the text matches AddLabel's, but
 * the sixth slot is null and the flag is 6.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import o0.V1_2
import r0.m_2
import r0.p_2

internal object ClipboardAddLabel : Function3<r0_2, m_2, Int, Unit> {
    override fun invoke(scope: r0_2, composer: m_2, changed: Int) {
        // Skip recomposition when nothing changed
        if ((changed and 0x11) == 16) {
            // With changed 48, the masked value is 16, so x() is asked; with 49 it is 17, and the
            // text is passed.
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // 131070 is 0x1FFFE, so bits one to sixteen are set and every optional argument after the
        // text keeps its default.
        V1_2.b("افزودن", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
