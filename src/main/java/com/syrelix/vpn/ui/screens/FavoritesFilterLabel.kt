/*
 * Draws the content of the favorites filter toggle. The icon, one of two fixed label strings and
 * the tint each follow isFavoritesOnly(favoritesOnly), which is read separately for each choice.
 * ServersScreenTopBarActions supplies the same holder.
 */
package com.syrelix.vpn.ui.screens

import S2.N7
import S2.T7
import com.syrelix.vpn.ui.theme.NeutralGray
import o0.W_2
import o0.s0_2

internal class FavoritesFilterLabel(
    private val favoritesOnly: r0.b0_2,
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
        // On means N7's icon and off means T7's, the same pairing used for favorite server cards.
        val filterIcon: P0.f_2 = if (isFavoritesOnly(favoritesOnly)) N7.a() else T7.a()
        val filterLabel = if (isFavoritesOnly(favoritesOnly)) "\u0646\u0645\u0627\u06cc\u0634 \u0647\u0645\u0647" else "\u0641\u0642\u0637 \u0639\u0644\u0627\u0642\u0647\u200c\u0645\u0646\u062f\u06cc\u200c\u0647\u0627"
        val composerImpl = composer as r0.p_2
        composerImpl.Q(961413812)
        // The tint is read from o0.Y_2.a only while the filter is on, otherwise NeutralGray is
        // used.
        val tint = if (isFavoritesOnly(favoritesOnly)) (composerImpl.k(o0.Y_2.a) as W_2).a else NeutralGray.value
        composerImpl.p(false)
        // Unlike the server-card icon, null is passed where that call passes c_2.i(D0.l_2.a, 20),
        // together with flags 0 and 4.
        s0_2.a(filterIcon, filterLabel, null, tint, composerImpl, 0, 4)
    }
}
