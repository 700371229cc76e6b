/*
 * Passes a mixed Persian and Latin label for a custom IP or DoH address to V1_2.b as a
 * two-argument function.
 */
package com.syrelix.vpn.ui.screens

import o0.V1_2
import r0.m_2
import r0.p_2

/**
 * Content labelled "custom IP or DoH address". The Latin acronyms sit inside the Persian text as
 * written.
 */
internal class CustomDnsLabel : Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, i: Int) {
        // For an i of 3, the masked value is 3, so the cast and x() are bypassed.
        if ((i and 3) == 2) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        V1_2.b("IP یا آدرس DoH سفارشی", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    companion object {
        @JvmField
        val INSTANCE = CustomDnsLabel()
    }
}
