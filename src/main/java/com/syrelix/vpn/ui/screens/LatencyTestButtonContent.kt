/*
 * Emits the content of the latency-test button: a 24-unit Filled.Speed vector icon at size 18,
 * then a gap of 6 from Z.e_2, then the label. The icon is assembled once through e_2 and g_2,
 * handed to e_2.a with one fill, finished by b() and kept in M7.a. Every later call reuses the
 * stored vector, so only the first composition builds the path.
 */
package com.syrelix.vpn.ui.screens

import K0.U_2
import K0.r_2
import P0.e_2
import P0.g_2
import P0.j_2
import S2.M7
import Z.r0_2
import D0.l_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import o0.s0_2
import o0.V1_2

internal object LatencyTestButtonContent {
    @Composable
    operator fun r0_2.invoke() {
        // The "Filled.Speed" vector is built on first use and cached in M7.a
        val speedIcon = M7.a ?: e_2(
            defaultWidth = 24.0f,
            defaultHeight = 24.0f,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            name = "Filled.Speed",
        ).apply {
            // Absolute coordinates below lie within the 24-unit viewport declared above.
            val fill = U_2(r_2.b)
            // Both closed shapes of the outline go into this one builder, each ended by b(). Their
            // calls must keep this order, because the entries are recorded in sequence.
            val pathBuilder = g_2(0, false)
            pathBuilder.k(20.38f, 8.57f)
            pathBuilder.j(-1.23f, 1.85f)
            pathBuilder.a(8.0f, 8.0f, true, -0.22f, 7.58f)
            pathBuilder.i(5.07f, 18.0f)
            val nodes = pathBuilder.c
            // Here and two lines below, j_2 entries are appended straight to nodes between builder
            // calls. nodes is the list later passed to e_2.a with fill, so moving these lines
            // changes where the entries fall.
            nodes.add(j_2(8.0f, 8.0f, 0.0f, false, true, 15.58f, 6.85f))
            pathBuilder.j(1.85f, -1.23f)
            nodes.add(j_2(10.0f, 10.0f, 0.0f, false, false, 3.35f, 19.0f))
            pathBuilder.a(2.0f, 2.0f, false, 1.72f, 1.0f)
            pathBuilder.h(13.85f)
            pathBuilder.a(2.0f, 2.0f, false, 1.74f, -1.0f)
            pathBuilder.a(10.0f, 10.0f, false, -0.27f, -10.44f)
            pathBuilder.b()
            pathBuilder.k(10.59f, 15.41f)
            pathBuilder.a(2.0f, 2.0f, false, 2.83f, 0.0f)
            pathBuilder.j(5.66f, -8.49f)
            pathBuilder.j(-8.49f, 5.66f)
            pathBuilder.a(2.0f, 2.0f, false, 0.0f, 2.83f)
            pathBuilder.b()
            e_2.a(this, nodes, fill)
        }.b().also {
            // Once M7.a is set, the builder above is skipped, so path edits take effect only while
            // M7.a is still null.
            M7.a = it
        }
        // null sits where AddServerIcon passes text; the label after the spacer gives the
        // wording.
        s0_2.a(
            speedIcon,
            null,
            c_2.i(l_2.a, 18),
        )
        Z.e_2.a(c_2.i(l_2.a, 6))
        // Label reads "Latency test".
        V1_2.b("تست تأخیر")
    }
}
