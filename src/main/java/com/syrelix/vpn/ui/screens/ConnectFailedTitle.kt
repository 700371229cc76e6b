/*
 * Passes the Persian title "connection failed" to V1_2.b from a single shared object over composer
 * and change mask.
 */
package com.syrelix.vpn.ui.screens

import o0.V1_2

object ConnectFailedTitle : Function2<r0.m_2, Int, Unit> {

    override fun invoke(composer: r0.m_2, changed: Int) {
        // Skip when nothing changed and the composer may skip this group.
        if ((changed and 3) == 2) {
            // A changed of 2 or 6 reaches this cast, and composer must then be a p_2, or the cast
            // throws.
            val composerImpl = composer as r0.p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        V1_2.b(
            "اتصال ناموفق بود",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer,
            6,
            0,
            131070,
        )
    }
}
