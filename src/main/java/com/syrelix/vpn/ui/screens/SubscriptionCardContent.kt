/*
 * Renders one subscription card as a composable lambda. A padded column holds a header row with
 * the name and a switch wired to model.toggleSubscription, then a server-count label, optional
 * usage bar and text, optional remaining-days and error lines, and an actions row with update and
 * delete buttons. Each U() node is closed later by p(true), and each Q(key) group is closed by
 * p(false). The toggle, update and progress lambdas are cached in the composer through G() and a0.
 */
package com.syrelix.vpn.ui.screens

import T2.I2_2
import Z.e_2
import Z.p0_2
import Z.s0_2
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.ui.MainViewModel
import com.syrelix.vpn.ui.formatBytes
import com.syrelix.vpn.ui.theme.FailedRed
import com.syrelix.vpn.ui.toFarsiDigits
import o0.V1_2
import o0.W_2
import o0.a1_2

internal class SubscriptionCardContent(
    private val subscription: Subscription,
    private val model: MainViewModel,
    private val updating: Boolean,
    private val onDelete: () -> Unit,
) : Function3<Z.x_2, r0.m_2?, Int, Unit> {
    override operator fun invoke(card: Z.x_2, composer: r0.m_2?, changed: Int) {
        // The body is skipped only when bit 0 of changed is clear, bit 4 is set and x() returns
        // true: changed = 48 gives 48 and 17 = 16, which can skip, while changed = 17 gives 17 and
        // never skips.
        if ((changed and 17) == 16) {
            val composerImpl = composer as r0.p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        val modifier = D0.l_2.a
        // Only the column gets the 14f padding; the header row and the text lines reuse the bare
        // modifier.
        val paddedModifier = a_2.i(modifier, 14f)

        // Column node
        val columnPolicy = Z.u_2.a(Z.m_2.c, D0.b_2.m, composer, 0)
        val composerImpl = composer as r0.p_2
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.m()
        val columnModifier = D0.a_2.d(paddedModifier, composer)
        val constructor = b1.k_2.b
        composerImpl.U()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.d0()
        }
        val setMeasurePolicy = b1.k_2.f
        r0.d_2.H(columnPolicy, setMeasurePolicy, composer)
        val setLocals = b1.k_2.e
        r0.d_2.H(columnLocals, setLocals, composer)
        val setKeyHash = b1.k_2.g
        // The captured P hash is written through H3.c_2.r when O is set or when G() no longer
        // returns it, and each row repeats the same check.
        if (composerImpl.O || composerImpl.G() != columnKeyHash) {
            H3.c_2.r(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = b1.k_2.d
        r0.d_2.H(columnModifier, setModifier, composer)

        // Header row: name and switch
        val rowPolicy = p0_2.b(Z.m_2.a, D0.b_2.k, composer, 48)
        val rowKeyHash = composerImpl.P
        val rowLocals = composerImpl.m()
        val rowModifier = D0.a_2.d(modifier, composer)
        composerImpl.U()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.d0()
        }
        r0.d_2.H(rowPolicy, setMeasurePolicy, composer)
        r0.d_2.H(rowLocals, setLocals, composer)
        if (composerImpl.O || composerImpl.G() != rowKeyHash) {
            H3.c_2.r(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        r0.d_2.H(rowModifier, setModifier, composer)
        val rowScope = s0_2.a
        val colorLocal = o0.Y_2.a
        V1_2.b(
            subscription.name,
            rowScope.a(modifier, true),
            (composerImpl.k(colorLocal) as W_2).q,
            I2_2.b(16), null, p1.z_2.S,
            null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
            composer, 199680, 3120, 120784
        )
        val enabled = subscription.enabled
        composerImpl.Q(-1215685766)
        // The toggle lambda is rebuilt and stored with a0 only when model or subscription reports
        // a change, or when the slot still holds r0.l_2.a, so an unchanged card reuses the same
        // instance.
        val toggleChanged = composerImpl.h(model) or composerImpl.f(subscription)
        var onToggle = composerImpl.G()
        val emptyValue = r0.l_2.a
        if (toggleChanged || onToggle === emptyValue) {
            onToggle = { checked: Boolean -> model.toggleSubscription(subscription.id, checked) }
            composerImpl.a0(onToggle)
        }
        composerImpl.p(false)
        androidx.compose.material3.a_2.a(enabled, onToggle as (Boolean) -> Unit, null, null, false, null, null, composer, 0)
        // This p(true) closes the header row opened by the U() above it, while the two p(true)
        // calls at the end close the actions row first and then the column.
        composerImpl.p(true)
        V1_2.b(
            toFarsiDigits("${subscription.serverCount} سرور"),
            null, (composerImpl.k(colorLocal) as W_2).s,
            I2_2.b(12), null, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 3072, 0, 131058
        )
        // Q comes before the check and p(false) after it, so the group stays balanced whether or
        // not the usage block runs; the later Q and p(false) pairs follow the same rule.
        composerImpl.Q(2062277332)
        // A non-positive totalBytes skips both the bar and the usage text, which also keeps the
        // division below from dividing by zero.
        if (subscription.totalBytes > 0L) {
            e_2.a(c_2.i(modifier, 8f), composer)
            // The Float ratio is clamped to 0..1: 512 used of 2048 gives 0.25, and 3000 used of
            // 2000 gives 1.5, which is clamped to 1.0.
            val progress =
                (subscription.usedBytes.toFloat() / subscription.totalBytes).coerceIn(
                    0.0f,
                    1.0f
                )
            composerImpl.Q(2062283586)
            val progressChanged = composerImpl.c(progress)
            // The provider lambda captures this progress value and is replaced only when
            // c(progress) reports a change.
            var progressProvider = composerImpl.G()
            if (progressChanged || progressProvider === emptyValue) {
                progressProvider = { progress }
                composerImpl.a0(progressProvider)
            }
            composerImpl.p(false)
            a1_2.b(
                progressProvider as () -> Float,
                c_2.b(modifier, 1.0f),
                0L, 0L, 0, 0.0f, null,
                composer, 48, 124
            )
            e_2.a(c_2.i(modifier, 4f), composer)
            V1_2.b(
                "مصرف: " + formatBytes(subscription.usedBytes) + " از " + formatBytes(
                    subscription.totalBytes
                ), null, (composerImpl.k(colorLocal) as W_2).s,
                I2_2.b(12), null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 3072, 0, 131058
            )
        }
        composerImpl.p(false)
        val remainingDays = subscription.remainingDays
        composerImpl.Q(2062295365)
        // A null remainingDays shows no days line, and any non-null value is formatted through
        // toFarsiDigits.
        if (remainingDays != null) {
            V1_2.b(
                toFarsiDigits("$remainingDays روز باقی\u200cمانده"),
                null, (composerImpl.k(colorLocal) as W_2).s,
                I2_2.b(12), null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 3072, 0, 131058
            )
        }
        composerImpl.p(false)
        val lastError = subscription.lastError
        composerImpl.Q(2062302800)
        // A null lastError hides the line; otherwise it is drawn in FailedRed with 4f passed
        // through a_2.m.
        if (lastError != null) {
            V1_2.b(
                lastError, a_2.m(
                    modifier,
                    0.0f,
                    4f,
                    0.0f,
                    0.0f,
                    13
                ), FailedRed, I2_2.b(12),
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 3504, 0, 131056
            )
        }
        composerImpl.p(false)

        // Actions row: update and delete buttons
        val fillMaxWidth = c_2.b(modifier, 1.0f)
        val actionsPolicy = p0_2.b(Z.m_2.b, D0.b_2.j, composer, 6)
        val actionsKeyHash = composerImpl.P
        val actionsLocals = composerImpl.m()
        val actionsModifier = D0.a_2.d(fillMaxWidth, composer)
        composerImpl.U()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.d0()
        }
        r0.d_2.H(actionsPolicy, setMeasurePolicy, composer)
        r0.d_2.H(actionsLocals, setLocals, composer)
        if (composerImpl.O || composerImpl.G() != actionsKeyHash) {
            H3.c_2.r(actionsKeyHash, composerImpl, actionsKeyHash, setKeyHash)
        }
        r0.d_2.H(actionsModifier, setModifier, composer)
        composerImpl.Q(-1215644266)
        val updateChanged = composerImpl.h(model) or composerImpl.f(subscription)
        var onUpdate = composerImpl.G()
        if (updateChanged || onUpdate === emptyValue) {
            // This uses the same caching rule as the toggle and calls updateSubscription with the
            // subscription id.
            onUpdate = { model.updateSubscription(subscription.id) }
            composerImpl.a0(onUpdate)
        }
        composerImpl.p(false)
        o0.e1_2.f(
            onUpdate as () -> Unit, null, !updating, null, null,
            z0.q_2.b(322371029, SubscriptionUpdateButtonContent(updating, subscription), composer),
            composer, 196608, 26
        )
        // onDelete comes straight from the constructor and is passed as is, without the G()/a0
        // caching used for the toggle and update lambdas.
        o0.e1_2.f(
            onDelete, null, false, null, null,
            z0.q_2.b(-626779124, SubscriptionDeleteButtonContent(subscription), composer),
            composer, 196608, 30
        )
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
