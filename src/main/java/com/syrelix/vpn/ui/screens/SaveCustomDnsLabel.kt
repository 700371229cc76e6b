/*
 * Emits the save-custom label as button content, reached through the single INSTANCE. With i = 16
 * the x() check decides whether to draw; with i = 0 or i = 17 the label is always drawn.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import o0.V1_2
import r0.m_2
import r0.p_2

/**
 * Button content labelled "save custom". It skips only when bit 4 of i is set and bit 0 is clear.
 */
internal class SaveCustomDnsLabel : Function3<r0_2, m_2?, Int, Unit> {
    override fun invoke(button: r0_2, composer: m_2?, i: Int) {
        if ((i and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        V1_2.b("ذخیره سفارشی", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    companion object {
        @JvmField
        val INSTANCE = SaveCustomDnsLabel()
    }
}
