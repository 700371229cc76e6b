/*
 * Shows a clear button only while currentQuery(query) is non-empty. Its NoArgDispatcher callback
 * is created once and then reused. clearQuery writes an empty string back through setQuery.
 */
package com.syrelix.vpn.ui.screens

import o0.e1_2

internal class ClearQueryButton(
    private val query: r0.b0_2,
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
        // With an empty query the whole block is skipped and nothing is emitted, so no button
        // appears.
        if (currentQuery(query).length > 0) {
            val composerImpl = composer as r0.p_2
            composerImpl.Q(1167155836)
            var clear = composerImpl.G()
            // The dispatcher is built and stored only when G returns r0.l_2.a, which keeps one
            // instance across calls.
            if (clear === r0.l_2.a) {
                clear = NoArgDispatcher(query, 6)
                composerImpl.a0(clear)
            }
            @Suppress("UNCHECKED_CAST")
            val onClear = clear as () -> Unit
            composerImpl.p(false)
            e1_2.f(
                onClear, null, false, null, null,
                ComposableSingletonsServersScreen.lambda_4, composerImpl, 196614, 30,
            )
        }
    }

    companion object {
        @JvmStatic
        fun clearQuery(query: r0.b0_2) {
            // An empty string is written rather than null, which matches the length check above.
            setQuery(query, "")
        }
    }
}
