/*
 * Passes the title "choose DNS" to V1_2.b as a two-argument function over composer and change
 * mask, shared as INSTANCE.
 */
package com.syrelix.vpn.ui.screens

import o0.V1_2
import r0.m_2
import r0.p_2

/**
 * Content labelled "choose DNS". It returns early after L() when i and 3 equals 2 and x() is true.
 */
internal class ChooseDnsTitle : Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, i: Int) {
        if ((i and 3) == 2) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // Every argument is the same as in ApplySettingTitle's call except the text.
        V1_2.b("انتخاب DNS", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    companion object {
        @JvmField
        val INSTANCE = ChooseDnsTitle()
    }
}
