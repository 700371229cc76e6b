/*
 * Emits two top-bar buttons in order. The first toggles the favorites filter and shows
 * FavoritesFilterLabel as its content. The second calls onAddServer and shows lambda_1. The toggle
 * callback is stored once and reused, and toggleFavoritesOnly flips the shared favoritesOnly flag.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import o0.e1_2

internal class ServersScreenTopBarActions(
    private val onAddServer: () -> Unit,
    private val favoritesOnly: r0.b0_2,
) : Function3<r0_2, r0.m_2, Int, Unit> {
    override fun invoke(scope: r0_2, composer: r0.m_2, changed: Int) {
        // Nothing changed: skip this group.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r0.p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        val composerImpl = composer as r0.p_2
        composerImpl.Q(2101925458)
        // Remembered toggle callback, created once.
        var toggle = composerImpl.G()
        if (toggle === r0.l_2.a) {
            toggle = NoArgDispatcher(favoritesOnly, 3)
            composerImpl.a0(toggle)
        }
        @Suppress("UNCHECKED_CAST")
        val onToggle = toggle as () -> Unit
        composerImpl.p(false)
        e1_2.f(
            onToggle, null, false, null, null,
            z0.q_2.b(622099419, FavoritesFilterLabel(favoritesOnly), composerImpl), composerImpl, 196614, 30,
        )
        // onAddServer is passed as given, with no stored wrapper.
        e1_2.f(
            onAddServer, null, false, null, null,
            ComposableSingletonsServersScreen.lambda_1, composerImpl, 196608, 30,
        )
    }

    companion object {
        @JvmStatic
        fun toggleFavoritesOnly(favoritesOnly: r0.b0_2) {
            // Reads the current flag and writes its negation, so true becomes false and false
            // becomes true.
            setFavoritesOnly(favoritesOnly, !isFavoritesOnly(favoritesOnly))
        }
    }
}
