/*
 * Draws the favorite icon on a server card. The icon, one of two fixed label strings and the tint
 * are all chosen by server.favorite, so a favorite and a non-favorite card differ in all three.
 */
package com.syrelix.vpn.ui.screens

import S2.N7
import S2.T7
import com.syrelix.vpn.data.model.ServerConfig
import o0.W_2
import o0.s0_2

internal class CountryServerCardFavoriteLabel(
    private val server: ServerConfig,
    private val muted: Long,
) : Function2<r0.m_2, Int, Unit> {
    override fun invoke(composer: r0.m_2, changed: Int) {
        // Nothing changed: skip this group.
        if ((changed and 3) == 2) {
            val composerImpl = composer as r0.p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // Favorites get N7's icon and the others T7's. FavoritesFilterLabel uses the same N7/T7
        // split for its filter flag.
        val favIcon: P0.f_2 = if (server.favorite) N7.a() else T7.a()
        val favLabel = if (server.favorite) "\u062d\u0630\u0641 \u0627\u0632 \u0639\u0644\u0627\u0642\u0647\u200c\u0645\u0646\u062f\u06cc\u200c\u0647\u0627" else "\u0627\u0641\u0632\u0648\u062f\u0646 \u0628\u0647 \u0639\u0644\u0627\u0642\u0647\u200c\u0645\u0646\u062f\u06cc\u200c\u0647\u0627"
        val composerImpl = composer as r0.p_2
        composerImpl.Q(1682508603)
        // A favorite takes field a of the W_2 read from o0.Y_2.a. A non-favorite uses the muted
        // value the caller passed in.
        val favTint = if (server.favorite) (composerImpl.k(o0.Y_2.a) as W_2).a else muted
        composerImpl.p(false)
        // The icon gets c_2.i(D0.l_2.a, 20), while the filter label passes null in this position.
        s0_2.a(
            favIcon,
            favLabel,
            androidx.compose.foundation.layout.c_2.i(D0.l_2.a, 20),
            favTint,
            composerImpl,
            384,
            0,
        )
    }
}
