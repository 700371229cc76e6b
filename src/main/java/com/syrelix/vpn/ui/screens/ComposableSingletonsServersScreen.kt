/*
 * Holds fixed composable lambdas for the servers screen, each wrapped once by z0.l_2 with its own
 * integer key when the object is first loaded. Two-argument entries draw plain content, while
 * three-argument entries take an r0_2 scope first and draw row content. Most entries hand a named
 * label to label or rowLabel, which ignore the composer and change flags and just run that
 * content. Three entries are written out in full: a search icon whose vector is built once and
 * kept in the shared field D7.a, an icon with a fixed description, and a button row.
 */
package com.syrelix.vpn.ui.screens

import K0.U_2
import K0.r_2
import P0.e_2
import P0.f_2
import P0.g_2
import S2.D7
import S2.g7
import Z.r0_2
import o0.V1_2
import o0.s0_2
import r0.m_2
import r0.p_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable

object ComposableSingletonsServersScreen {
    /**
     * Plain label entries like this one pass nothing from the composer to AddServerIcon, because
     * label drops both arguments.
     */
    internal val lambda_1: Function2<m_2?, Int, Unit> = z0.l_2(false, -1405972526, label { AddServerIcon() })

    internal val lambda_2: Function2<m_2?, Int, Unit> = z0.l_2(false, -1446904846, label { DeleteServerTitle() })

    internal val lambda_3: Function2<m_2?, Int, Unit> = z0.l_2(false, -898364624, content@{ composer: m_2?, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return@content
            }
        }
        // Builds the Filled.Search vector once and caches it
        var icon: f_2? = D7.a
        // Only the first call that finds D7.a null builds the path; later calls reuse the stored
        // vector, so changing the coordinates below has no effect while a vector is already
        // stored.
        if (icon == null) {
            val vectorBuilder = e_2("Filled.Search", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = U_2(r_2.b)
            val builder = g_2(0, false)
            builder.k(15.5f, 14.0f)
            builder.h(-0.79f)
            builder.j(-0.28f, -0.27f)
            builder.d(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
            builder.d(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
            builder.n(3.0f, 5.91f, 3.0f, 9.5f)
            builder.n(5.91f, 16.0f, 9.5f, 16.0f)
            builder.e(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
            builder.j(0.27f, 0.28f)
            builder.r(0.79f)
            builder.j(5.0f, 4.99f)
            builder.i(20.49f, 19.0f)
            builder.j(-4.99f, -5.0f)
            // The path is built as two subpaths, each ended by b(), and both are handed to e_2.a
            // with the fill made from r_2.b.
            builder.b()
            builder.k(9.5f, 14.0f)
            builder.d(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
            builder.n(7.01f, 5.0f, 9.5f, 5.0f)
            builder.n(14.0f, 7.01f, 14.0f, 9.5f)
            builder.n(11.99f, 14.0f, 9.5f, 14.0f)
            builder.b()
            e_2.a(vectorBuilder, builder.c, fill)
            icon = vectorBuilder.b()
            // Storing the vector here before the draw call below is what lets later calls skip the
            // build.
            D7.a = icon
        }
        s0_2.a(icon!!, null, null, 0L, composer, 48, 12)
    })

    internal val lambda_4: Function2<m_2?, Int, Unit> = z0.l_2(false, -149171241, content@{ composer: m_2?, changed: Int ->
        if ((changed and 3) == 2) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return@content
            }
        }
        s0_2.a(g7.a(), "پاک کردن جستجو", null, 0L, composer, 48, 12)
    })

    internal val lambda_5: Function3<r0_2, m_2?, Int, Unit> = z0.l_2(false, 995308180, content@{ button: r0_2, composer: m_2?, changed: Int ->
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return@content
            }
        }
        val icon = g7.a()
        val modifier = D0.l_2.a
        // The call order gives the icon with a size-18 modifier first, then Z.e_2.a with a size-6
        // modifier, then the text.
        s0_2.a(icon, null, c_2.i(modifier, 18), 0L, composer, 432, 8)
        Z.e_2.a(c_2.i(modifier, 6), composer)
        V1_2.b("توقف تست", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    })

    /**
     * Row entries run the named content with the received r0_2 scope as receiver, through
     * rowLabel.
     */
    internal val lambda_6: Function3<r0_2, m_2?, Int, Unit> = z0.l_2(false, -507118499, rowLabel { LatencyTestButtonContent.run { invoke() } })

    internal val lambda_7: Function3<r0_2, m_2?, Int, Unit> = z0.l_2(false, 1650450289, rowLabel { AddConfigButtonContent.run { invoke() } })

    internal val lambda_8: Function3<r0_2, m_2?, Int, Unit> = z0.l_2(false, -495664230, rowLabel { DeleteLabel.run { invoke() } })

    internal val lambda_9: Function3<r0_2, m_2?, Int, Unit> = z0.l_2(false, -109801828, rowLabel { CancelLabel.run { invoke() } })

    internal val lambda_10: Function2<m_2?, Int, Unit> = z0.l_2(false, 328218273, label { SearchPlaceholder() })

    internal val lambda_11: Function3<r0_2, m_2?, Int, Unit> = z0.l_2(false, 1105501817, rowLabel { CloseQrLabel.run { invoke() } })

    internal val lambda_12: Function3<r0_2, m_2?, Int, Unit> = z0.l_2(false, 1491364219, rowLabel { ShareLabel.run { invoke() } })

    /**
     * This is the last entry; the lambda_ suffixes number the entries from 1 to 13.
     */
    internal val lambda_13: Function3<r0_2, m_2?, Int, Unit> = z0.l_2(false, 1483144544, rowLabel { CloseMenuLabel.run { invoke() } })
}

/** A label singleton (ComposableSingletonsServersScreenN) as the content lambda the wrappers call. */
private fun label(content: @Composable () -> Unit): Function2<m_2?, Int, Unit> = { _, _ -> content() }

/** A row-scoped label singleton as the content lambda the wrappers call. */
private fun rowLabel(content: @Composable r0_2.() -> Unit): Function3<r0_2, m_2?, Int, Unit> = { scope, _, _ -> scope.content() }
