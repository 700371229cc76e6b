/*
 * Lays out the stability rows: two switch rows, then a retry count row only while the failover
 * holder reads true. For each row, the current value is read from its holder, and the row's
 * callback is fetched from the composer between Q(key) and p(false). A new lambda is built and
 * stored with a0 only when h(prefs) is true or G() returns l_2.a. The lambdas call the companion
 * handlers, which write the holder before Prefs.
 */
package com.syrelix.vpn.ui.screens

import Z.x_2
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.screens.SettingsScreenKt.ChoiceRow
import com.syrelix.vpn.ui.screens.SettingsScreenKt.RowDivider
import com.syrelix.vpn.ui.screens.SettingsScreenKt.SwitchRow
import com.syrelix.vpn.ui.toFarsiDigits
import r0.Z_2
import r0.b0_2
import r0.l_2
import r0.m_2
import r0.p_2

/**
 * Draws the Cloudflare scan and auto failover switches, plus a retry count choice while failover
 * is on. Each row reads its value from a delegate and writes back to both that delegate and Prefs.
 */
class StabilityGroup(
    private val prefs: Prefs,
    private val cfDelegate: b0_2,
    private val failoverDelegate: b0_2,
    private val retriesDelegate: Z_2,
) : Function3<x_2, m_2?, Int, Unit> {

    override fun invoke(
        group: x_2,
        composer: m_2?,
        changed: Int
    ) {
        // Inputs unchanged: skip this group when the composer allows it.
        if ((changed and 0x11) == 16) {
            // Reached only when changed has bit 0x10 set and bit 0x01 clear, e.g. 16 or 18 but not
            // 17. Here and in every block below, composer must be a non-null p_2, or the cast
            // throws.
            val skipComposer = composer as p_2
            // When x() is true, L() is called and invoke returns before building any row; when it
            // is false, the whole group is drawn.
            if (skipComposer.x()) {
                skipComposer.L()
                return
            }
        }

        val cloudflareHelp = Help(
            title = "IP تمیز",
            text = "برای کانفیگ\u200cهایی که پشت Cloudflare هستند چند IP را کوتاه آزمایش می\u200cکند و کم\u200cتأخیرترین را برمی\u200cگزیند. شروع اتصال ممکن است چند ثانیه طولانی\u200cتر شود، اما کیفیت اتصال CDN بهتر می\u200cشود."
        )

        // Read once per call, so the switch gets this snapshot while its callback writes back to
        // the same holder.
        val cloudflareScan = readCloudflareScan(cfDelegate)
        val cfComposer = composer as p_2
        // Each row uses its own Q key, and every Q is closed by p(false) before the row call, so
        // the three callback lookups never nest.
        cfComposer.Q(1046438364)
        val cfPrefsChanged = cfComposer.h(prefs)
        var onCloudflareScan = cfComposer.G()
        // The callback is remembered and only rebuilt when prefs change.
        if (cfPrefsChanged || onCloudflareScan === l_2.a) {
            // The lambda captures prefs and cfDelegate, so it is rebuilt when h(prefs) reports a
            // change and never keeps writing to an older Prefs.
            onCloudflareScan = { v: Boolean -> onCloudflareScanChanged(prefs, cfDelegate, v) }
            cfComposer.a0(onCloudflareScan)
        }
        cfComposer.p(false)

        SwitchRow(
            "یافتن IP تمیز Cloudflare",
            "فقط برای کانفیگ\u200cهای واقعاً CDN",
            cloudflareHelp,
            cloudflareScan,
            onCloudflareScan as (Boolean) -> Unit,
            cfComposer,
            54
        )

        RowDivider(cfComposer, 0)
        val failoverHelp = Help(
            title = "جایگزینی خودکار",
            text = "اگر سرور انتخابی وصل نشود، منفذ چند سرور سالم\u200cتر را به\u200cترتیب امتحان می\u200cکند و زمان پیدا کردن اتصال سالم را کم می\u200cکند."
        )

        val autoFailover = readAutoFailover(failoverDelegate)
        // composer is cast again here and below. All the names refer to one object, so these casts
        // add no new check after the one at the Cloudflare row.
        val failoverComposer = composer as p_2
        failoverComposer.Q(1046455264)
        val failoverPrefsChanged = failoverComposer.h(prefs)
        var onAutoFailover = failoverComposer.G()

        // Same rule as the Cloudflare callback: rebuilt on a prefs change or when G() returns the
        // l_2.a sentinel.
        if (failoverPrefsChanged || onAutoFailover === l_2.a) {
            onAutoFailover = { v: Boolean -> onAutoFailoverChanged(prefs, failoverDelegate, v) }
            failoverComposer.a0(onAutoFailover)
        }

        failoverComposer.p(false)

        SwitchRow(
            "جایگزینی خودکار سرور",
            "پس از شکست اتصال، سرور بعدی را امتحان کند",
            failoverHelp,
            autoFailover,
            onAutoFailover as (Boolean) -> Unit,
            failoverComposer,
            54
        )

        // The retry row is shown only while auto failover is on. Switching failover off leaves
        // failoverRetries in Prefs as it was.
        if (readAutoFailover(failoverDelegate)) {
            RowDivider(failoverComposer, 0)
            val retriesHelp = Help(
                title = "تعداد تلاش",
                text = "تعداد سرورهای جایگزینی است که پس از شکست امتحان می\u200cشوند. عدد بیشتر شانس اتصال را بالا می\u200cبرد، اما در شبکه\u0654 کاملاً قطع، انتظار را طولانی\u200cتر می\u200cکند."
            )
            // Offers 1 through 5. Each pair keeps the Int for storage and its toFarsiDigits text
            // for display.
            val retryOptions = (1..5).map { it to toFarsiDigits(it.toString()) }

            val failoverRetries = readFailoverRetries(retriesDelegate)
            val retriesComposer = composer as p_2
            // This keyed group exists only inside the if, so it is opened and closed only while
            // auto failover reads true.
            retriesComposer.Q(1046476706)
            val retriesPrefsChanged = retriesComposer.h(prefs)
            var onFailoverRetries = retriesComposer.G()

            if (retriesPrefsChanged || onFailoverRetries === l_2.a) {
                onFailoverRetries = { v: Int -> onFailoverRetriesChanged(prefs, retriesDelegate, v) }
                retriesComposer.a0(onFailoverRetries)
            }

            retriesComposer.p(false)

            // The explicit Int type ties retryOptions, failoverRetries and onFailoverRetries
            // together; the selected value comes from retriesDelegate rather than from Prefs.
            ChoiceRow<Int>(
                "تعداد تلاش",
                retriesHelp,
                retryOptions,
                failoverRetries,
                onFailoverRetries as (Int) -> Unit,
                retriesComposer,
                6
            )
        }
    }

    companion object {
        /**
         * The delegate is written before Prefs, so if the Prefs write throws, the delegate already
         * holds the new value. The other two handlers keep the same order.
         */
        @JvmStatic
        fun onCloudflareScanChanged(p: Prefs, hCf: b0_2, v: Boolean) {
            writeCloudflareScan(hCf, v)
            p.cloudflareScan = v
        }

        @JvmStatic
        fun onAutoFailoverChanged(p: Prefs, hFail: b0_2, v: Boolean) {
            writeAutoFailover(hFail, v)
            p.autoFailover = v
        }

        @JvmStatic
        fun onFailoverRetriesChanged(p: Prefs, hRetry: Z_2, v: Int) {
            writeFailoverRetries(hRetry, v)
            p.failoverRetries = v
        }
    }
}
