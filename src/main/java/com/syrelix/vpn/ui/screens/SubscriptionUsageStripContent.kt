/*
 * Builds the card body as nested layout nodes. An outer column holds the name, a spacer, and a row
 * with a traffic item and a days item; only when hasQuota is true does it add a spacer and a
 * progress bar fed by fraction. Each node is opened with U(), then calls l(nodeFactory) when O is
 * set and d0() otherwise. It then gets its policy, locals, key hash and modifier, and is closed
 * with p(true) after its children. Both icons are built from path commands once and kept in static
 * fields. Groups keyed with Q close with p(false), and the strict nesting of opens and closes must
 * stay intact when editing.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.ui.formatBytes
import com.syrelix.vpn.ui.toFarsiDigits

/**
 * Card content of the subscription usage strip: the subscription name, a row with the remaining
 * traffic and the remaining days, and, when the plan has a quota, a usage progress bar.
 */
internal class SubscriptionUsageStripContent(
    private val sub: Subscription,
    private val hasQuota: Boolean,
    private val fraction: Float,
    private val days: Int?,
) : (Z.x_2, r0.m_2, Int) -> Unit {

    override fun invoke(cardScope: Z.x_2, composer: r0.m_2, changed: Int) {
        // The cast is made before the skip check, so every call, skipped or not, needs composer to
        // be a p_2.
        val composerImpl = composer as r0.p_2
        // The body is skipped only when the masked bits of changed equal 16 and composerImpl.x()
        // also holds. Any other combination falls through and emits the whole card.
        if ((changed and 0x11) == 16) {
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        // baseModifier is the starting point for every modifier in the card, so a change to it
        // reaches all children.
        val baseModifier = D0.l_2.a
        // 14 is used twice: as the horizontal padding here and as the gap passed to Z.m_2.g for
        // the row below. Changing it moves both.
        val spacing = 14f
        val paddedModifier = a_2.j(baseModifier, spacing, 11f)

        // Outer column
        val columnPolicy = Z.u_2.a(Z.m_2.c, D0.b_2.m, composer, 0)
        // The key hash and locals are read from composerImpl before U() in every node block, so
        // each block captures them at the same point.
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnModifier = D0.a_2.d(paddedModifier, composer)
        // nodeFactory and the four setters fetched below are reused by all four nodes, so each
        // later node passes the same objects to l and H.
        val nodeFactory = b1.k_2.b
        // Every layout node repeats this open sequence and sets policy, locals, key hash and
        // modifier in the same order. Each U() is matched by one later p(true), and the closes run
        // in reverse order of opening.
        composerImpl.U()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.d0()
        }
        val setPolicy = b1.k_2.f
        r0.d_2.H(columnPolicy, setPolicy, composer)
        val setLocals = b1.k_2.e
        r0.d_2.H(columnLocals, setLocals, composer)
        val setKeyHash = b1.k_2.g
        // The key hash is written only when O is set or the stored value from G() differs.
        // Otherwise the setter is skipped.
        if (composerImpl.O || composerImpl.G() != columnKeyHash) {
            H3.c_2.r(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = b1.k_2.d
        // The modifier is set last for the column, and the row, traffic and days nodes keep it in
        // that same last position.
        r0.d_2.H(columnModifier, setModifier, composer)

        val nameWeight = p1.z_2.U
        val nameSize = T2.I2_2.b(15)
        val colorSchemeLocal = o0.Y_2.a
        // The name takes field q of the color scheme read with composerImpl.k(colorSchemeLocal);
        // the icons below use field a and the two short texts use field s.
        o0.V1_2.b(
            sub.name, null, (composerImpl.k(colorSchemeLocal) as o0.W_2).q, nameSize,
            null, nameWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer,
            199680, 3120, 120786,
        )
        // A fixed 7 gap sits between the name and the traffic and days row; the bar later gets its
        // own 8 gap.
        Z.e_2.a(c_2.c(baseModifier, 7f), composer)

        // Row holding the traffic and days items
        val rowModifier = c_2.b(baseModifier, 1.0f)
        val rowPolicy = Z.p0_2.b(Z.m_2.g(spacing), D0.b_2.j, composer, 6)
        val rowKeyHash = composerImpl.P
        val rowLocals = composerImpl.m()
        val rowMaterialized = D0.a_2.d(rowModifier, composer)
        composerImpl.U()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.d0()
        }
        r0.d_2.H(rowPolicy, setPolicy, composer)
        r0.d_2.H(rowLocals, setLocals, composer)
        if (composerImpl.O || composerImpl.G() != rowKeyHash) {
            H3.c_2.r(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        r0.d_2.H(rowMaterialized, setModifier, composer)

        // Remaining traffic item
        val quotaModifier = Z.s0_2.a.a(baseModifier, true)
        val centerVertically = D0.b_2.k
        val startArrangement = Z.m_2.a
        val quotaPolicy = Z.p0_2.b(startArrangement, centerVertically, composer, 48)
        val quotaKeyHash = composerImpl.P
        val quotaLocals = composerImpl.m()
        val quotaMaterialized = D0.a_2.d(quotaModifier, composer)
        composerImpl.U()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.d0()
        }
        r0.d_2.H(quotaPolicy, setPolicy, composer)
        r0.d_2.H(quotaLocals, setLocals, composer)
        if (composerImpl.O || composerImpl.G() != quotaKeyHash) {
            H3.c_2.r(quotaKeyHash, composerImpl, quotaKeyHash, setKeyHash)
        }
        r0.d_2.H(quotaMaterialized, setModifier, composer)

        // Builds and caches the Filled.DataUsage icon on first use
        var dataUsageIcon = S2.j7.a
        // The icon is stored in S2.j7.a after the first build. Later calls reuse it, so the path
        // steps run at most once while that field stays set.
        if (dataUsageIcon == null) {
            // The builder takes the icon name first. Each subpath below ends with a call to b(),
            // and P0.e_2.a then adds path.c with fill to the builder.
            val builder = P0.e_2("Filled.DataUsage", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = K0.U_2(K0.r_2.b)
            val path = P0.g_2(0, false)
            path.k(13.0f, 2.05f)
            path.r(3.03f)
            path.e(3.39f, 0.49f, 6.0f, 3.39f, 6.0f, 6.92f)
            path.e(0.0f, 0.9f, -0.18f, 1.75f, -0.48f, 2.54f)
            path.j(2.6f, 1.53f)
            path.e(0.56f, -1.24f, 0.88f, -2.62f, 0.88f, -4.07f)
            path.e(0.0f, -5.18f, -3.95f, -9.45f, -9.0f, -9.95f)
            path.b()
            path.k(12.0f, 19.0f)
            path.e(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
            path.e(0.0f, -3.53f, 2.61f, -6.43f, 6.0f, -6.92f)
            path.q(2.05f)
            path.e(-5.06f, 0.5f, -9.0f, 4.76f, -9.0f, 9.95f)
            path.e(0.0f, 5.52f, 4.47f, 10.0f, 9.99f, 10.0f)
            path.e(3.31f, 0.0f, 6.24f, -1.61f, 8.06f, -4.09f)
            path.j(-2.6f, -1.53f)
            path.d(16.17f, 17.98f, 14.21f, 19.0f, 12.0f, 19.0f)
            path.b()
            P0.e_2.a(builder, path.c, fill)
            dataUsageIcon = builder.b()
            // The field is set only after builder.b() returns, so a build that throws leaves it
            // null and the next call starts the build again.
            S2.j7.a = dataUsageIcon
        }
        // The same size is reused for the calendar icon.
        val iconSize = 17f
        // Both icons go through o0.s0_2.a with the same size modifier, the same tint field a and
        // the same trailing arguments.
        o0.s0_2.a(dataUsageIcon, null, c_2.i(baseModifier, iconSize), (composerImpl.k(colorSchemeLocal) as o0.W_2).a, composer, 432, 0)
        val iconGap = 6f
        // The 6 gap between icon and text is shared with the days item.
        Z.e_2.a(c_2.m(iconGap), composer)
        // sub.remainingBytes is read only when hasQuota is true. Otherwise the label is a fixed
        // string.
        val quotaText = if (hasQuota) {
            "\u0628\u0627\u0642\u06cc\u200c\u0645\u0627\u0646\u062f\u0647 " + formatBytes(sub.remainingBytes)
        } else {
            "\u062d\u062c\u0645 \u0646\u0627\u0645\u0634\u062e\u0635"
        }
        // quotaText and daysText share text size 12 and color field s.
        val quotaTextSize = T2.I2_2.b(12)
        o0.V1_2.b(
            quotaText, null, (composerImpl.k(colorSchemeLocal) as o0.W_2).s, quotaTextSize,
            null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer,
            3072, 3072, 122866,
        )
        // Closes the traffic item opened before this.
        composerImpl.p(true)

        // Remaining days item
        val daysPolicy = Z.p0_2.b(startArrangement, centerVertically, composer, 48)
        // Opened after the traffic item has been closed, so the two items are siblings inside the
        // row.
        val daysKeyHash = composerImpl.P
        val daysLocals = composerImpl.m()
        val daysMaterialized = D0.a_2.d(baseModifier, composer)
        composerImpl.U()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.d0()
        }
        r0.d_2.H(daysPolicy, setPolicy, composer)
        r0.d_2.H(daysLocals, setLocals, composer)
        if (composerImpl.O || composerImpl.G() != daysKeyHash) {
            H3.c_2.r(daysKeyHash, composerImpl, daysKeyHash, setKeyHash)
        }
        r0.d_2.H(daysMaterialized, setModifier, composer)

        // Builds and caches the Filled.CalendarMonth icon on first use
        var calendarIcon = S2.b7.a
        // Cached in S2.b7.a in the same way as the traffic icon.
        if (calendarIcon == null) {
            val builder = P0.e_2("Filled.CalendarMonth", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = K0.U_2(K0.r_2.b)
            val path = P0.g_2(0, false)
            path.k(19.0f, 4.0f)
            path.h(-1.0f)
            path.q(2.0f)
            path.h(-2.0f)
            path.r(2.0f)
            path.g(8.0f)
            path.q(2.0f)
            path.g(6.0f)
            path.r(2.0f)
            path.g(5.0f)
            path.d(3.89f, 4.0f, 3.01f, 4.9f, 3.01f, 6.0f)
            path.i(3.0f, 20.0f)
            path.e(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
            path.h(14.0f)
            path.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.q(6.0f)
            path.d(21.0f, 4.9f, 20.1f, 4.0f, 19.0f, 4.0f)
            path.b()
            path.k(19.0f, 20.0f)
            path.g(5.0f)
            path.q(10.0f)
            path.h(14.0f)
            path.q(20.0f)
            path.b()
            path.k(9.0f, 14.0f)
            path.g(7.0f)
            path.r(-2.0f)
            path.h(2.0f)
            path.q(14.0f)
            path.b()
            path.k(13.0f, 14.0f)
            path.h(-2.0f)
            path.r(-2.0f)
            path.h(2.0f)
            path.q(14.0f)
            path.b()
            path.k(17.0f, 14.0f)
            path.h(-2.0f)
            path.r(-2.0f)
            path.h(2.0f)
            path.q(14.0f)
            path.b()
            path.k(9.0f, 18.0f)
            path.g(7.0f)
            path.r(-2.0f)
            path.h(2.0f)
            path.q(18.0f)
            path.b()
            path.k(13.0f, 18.0f)
            path.h(-2.0f)
            path.r(-2.0f)
            path.h(2.0f)
            path.q(18.0f)
            path.b()
            path.k(17.0f, 18.0f)
            path.h(-2.0f)
            path.r(-2.0f)
            path.h(2.0f)
            path.q(18.0f)
            path.b()
            P0.e_2.a(builder, path.c, fill)
            calendarIcon = builder.b()
            // Same rule as the traffic icon: the static field is written only after a full build.
            S2.b7.a = calendarIcon
        }
        o0.s0_2.a(calendarIcon, null, c_2.i(baseModifier, iconSize), (composerImpl.k(colorSchemeLocal) as o0.W_2).a, composer, 432, 0)
        Z.e_2.a(c_2.m(iconGap), composer)
        // A null days value gives the fixed label. Any number, including 0 or a negative one, goes
        // through toFarsiDigits with the suffix appended. For example, 12 becomes
        // toFarsiDigits("12") followed by the suffix.
        val daysText = days?.let {
            toFarsiDigits(it.toString()) + " \u0631\u0648\u0632 \u0628\u0627\u0642\u06cc\u200c\u0645\u0627\u0646\u062f\u0647"
        } ?: "\u0632\u0645\u0627\u0646 \u0646\u0627\u0645\u0634\u062e\u0635"
        val daysTextSize = T2.I2_2.b(12)
        // Unlike quotaText, daysText is computed from days alone and never reads sub.
        o0.V1_2.b(
            daysText, null, (composerImpl.k(colorSchemeLocal) as o0.W_2).s, daysTextSize,
            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
            3072, 0, 131058,
        )
        // The first close ends the days item. The second ends the row that holds both items.
        composerImpl.p(true)
        composerImpl.p(true)

        // Usage bar, only shown when the plan has a quota
        composerImpl.Q(1778190847)
        if (hasQuota) {
            // The spacer of 8 above the bar is drawn only together with the bar.
            Z.e_2.a(c_2.c(baseModifier, 8f), composer)
            composerImpl.Q(1778194761)
            // The stored lambda is rebuilt only when fraction differs from the last recorded value
            // or the slot still holds r0.l_2.a. Otherwise the earlier lambda is reused. Because it
            // captures fraction, rebuilding on change keeps the bar in step.
            val fractionChanged = composerImpl.c(fraction)
            var progress = composerImpl.G()
            // With fraction 0.25 on first use, G() gives l_2.a, so a lambda returning 0.25 is
            // stored. A later call with 0.25 reuses it, while 0.5 makes c(fraction) report a
            // change and a new lambda returning 0.5 is stored.
            if (fractionChanged || progress == r0.l_2.a) {
                progress = { fraction }
                composerImpl.a0(progress)
            }
            @Suppress("UNCHECKED_CAST")
            val progressProvider = progress as () -> Float
            // Closes the inner group opened with 1778194761.
            composerImpl.p(false)
            // The bar reads progress through progressProvider and gets fields a and r. fraction is
            // not clamped here, so a value outside 0 to 1 reaches o0.a1_2.b unchanged.
            o0.a1_2.b(
                progressProvider,
                c_2.c(c_2.b(baseModifier, 1.0f), 5f),
                (composerImpl.k(colorSchemeLocal) as o0.W_2).a,
                (composerImpl.k(colorSchemeLocal) as o0.W_2).r,
                0, 0.0f, null, composer, 48, 112,
            )
        }
        // Closes the group opened with 1778190847.
        composerImpl.p(false)
        // Closes the outer column.
        composerImpl.p(true)
    }
}
