package com.syrelix.vpn.ui.screens

import Z.r0_2
import o0.V1_2

object `ComposableSingletons$ConfigEditorScreenKt` {

    /**
     * Held in an object property, so this lambda is built once and every caller shares the same
     * instance.
     */
    internal val lambda_1: Function3<r0_2, r0.m_2, Int, Unit> = z0.l_2(
        false,
        212298678,
        content@{ scope: r0_2, composer: r0.m_2, changed: Int ->
            // Skip when nothing changed and the composer may skip this group.
            if ((changed and 0x11) == 16) {
                // The cast assumes every composer passed in is an r0.p_2; any other type throws
                // ClassCastException here.
                val composerImpl = composer as r0.p_2
                if (composerImpl.x()) {
                    composerImpl.L()
                    return@content
                }
            }
            // Only this call and the ReleaseInternetButtonContent label pass p1.z_2.S, and only they use
            // 196614 and 131038 instead of 6 and 131070.
            V1_2.b("ذخیره", null, 0L, 0L, null, p1.z_2.S, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
        }
    )
}
