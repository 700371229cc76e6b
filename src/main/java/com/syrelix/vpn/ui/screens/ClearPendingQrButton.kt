/*
 * Renders a button whose click callback is created once, stored in the composer and reused on
 * later calls. The button content comes from lambda_11. clearPendingQr hands null to setPendingQr
 * for the given holder.
 */
package com.syrelix.vpn.ui.screens

import o0.e1_2

internal class ClearPendingQrButton(
    private val pendingQr: r0.b0_2,
) : Function2<r0.m_2, Int, Unit> {
    override fun invoke(composer: r0.m_2, changed: Int) {
        // Nothing changed: skip this group.
        if ((changed and 3) == 2) {
            val composerImpl = composer as r0.p_2
            // Reached only when changed and 3 equals 2. For example, 2 or 6 both mask to 2, while
            // 0, 1 or 3 always run the body below.
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        val composerImpl = composer as r0.p_2
        composerImpl.Q(2102180932)
        var clear = composerImpl.G()
        // A new NoArgDispatcher(pendingQr, 4) is built and stored with a0 only when G returns
        // r0.l_2.a. Otherwise the earlier instance is reused.
        if (clear === r0.l_2.a) {
            clear = NoArgDispatcher(pendingQr, 4)
            composerImpl.a0(clear)
        }
        @Suppress("UNCHECKED_CAST")
        val onClear = clear as () -> Unit
        composerImpl.p(false)
        e1_2.i(
            onClear, null, false, null, null, null, null, null, null,
            ComposableSingletonsServersScreen.lambda_11, composerImpl, 805306374, 510,
        )
    }

    companion object {
        @JvmStatic
        fun clearPendingQr(pendingQr: r0.b0_2) {
            setPendingQr(pendingQr, null)
        }
    }
}
