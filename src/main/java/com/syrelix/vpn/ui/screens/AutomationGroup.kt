/*
 * Builds four settings rows in a fixed order. Each row reads its current value from its own
 * delegate, obtains a change callback through the composer's Q, h, G, a0 and p calls, and passes
 * both to SwitchRow or NetworkChoice. The callbacks route to the companion handlers, which copy
 * the new value into the row's delegate and then into Prefs, so the delegate drives what the row
 * shows next. RowDivider sits between neighbouring rows, giving three dividers for four rows.
 */
package com.syrelix.vpn.ui.screens

import Z.x_2
import com.syrelix.vpn.data.NetworkAction
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.screens.SettingsScreenKt.NetworkChoice
import com.syrelix.vpn.ui.screens.SettingsScreenKt.RowDivider
import com.syrelix.vpn.ui.screens.SettingsScreenKt.SwitchRow
import r0.b0_2
import r0.l_2
import r0.m_2
import r0.p_2

/**
 * Draws switches for connecting when the app opens and after boot, then one NetworkAction choice
 * each for Wi-Fi and mobile data. Every row reads its delegate and writes both the delegate and
 * Prefs.
 */
class AutomationGroup(
    private val prefs: Prefs,
    private val autoOpenDelegate: b0_2,
    private val bootDelegate: b0_2,
    private val wifiDelegate: b0_2,
    private val mobileDelegate: b0_2,
) : Function3<x_2, m_2?, Int, Unit> {

    override fun invoke(
        group: x_2,
        composer: m_2?,
        changed: Int
    ) {
        // Inputs unchanged: skip this group when the composer allows it.
        if ((changed and 0x11) == 16) {
            // Reached only when changed has bit 0x10 set and bit 0x01 clear, e.g. 16 but not 17.
            // In every block, composer must be a non-null p_2, or the cast throws.
            val skipComposer = composer as p_2
            if (skipComposer.x()) {
                skipComposer.L()
                return
            }
        }

        // Help objects are created anew on every call; only the callbacks go through the G() and
        // a0 path.
        val autoOpenHelp = Help(
            title = "اتصال هنگام اجرا",
            text = "با بازکردن منفذ، آخرین سرور انتخابی وصل می\u200cشود. روی کیفیت اتصال اثر ندارد و فقط یک مرحله را خودکار می\u200cکند."
        )

        // The switch state is read from autoOpenDelegate alone; prefs is not consulted for the
        // displayed value, only written by the handler.
        val autoConnectOnOpen = readAutoConnectOnOpen(autoOpenDelegate)
        // All four blocks cast the same composer argument, so the separate names refer to one
        // object.
        val autoOpenComposer = composer as p_2
        // Each row block begins with Q and its own constant and ends with p(false), with h, G and
        // a0 between them; the four constants differ.
        autoOpenComposer.Q(1046494309)
        val autoOpenPrefsChanged = autoOpenComposer.h(prefs)
        // It is a var because a freshly built lambda replaces it when the condition below holds.
        var onAutoConnectOnOpen = autoOpenComposer.G()
        // The callbacks are remembered and only rebuilt when prefs change.
        if (autoOpenPrefsChanged || onAutoConnectOnOpen === l_2.a) {
            onAutoConnectOnOpen = { v: Boolean -> onAutoConnectOnOpenChanged(prefs, autoOpenDelegate, v) }
            autoOpenComposer.a0(onAutoConnectOnOpen)
        }

        autoOpenComposer.p(false)

        // When prefs is unchanged and G() returned a stored value, that same lambda object is
        // passed again.
        SwitchRow(
            "هنگام بازشدن برنامه",
            "اتصال به آخرین سرور",
            autoOpenHelp,
            autoConnectOnOpen,
            onAutoConnectOnOpen as (Boolean) -> Unit,
            autoOpenComposer,
            54
        )

        // Dividers go only between rows, so the mobile row at the end has none after it.
        RowDivider(autoOpenComposer, 0)
        val bootHelp = Help(
            title = "اتصال پس از روشن\u200cشدن",
            text = "بعد از راه\u200cاندازی گوشی، منفذ تلاش می\u200cکند آخرین اتصال را برگرداند."
        )

        // Like the first row, the boot switch shows bootDelegate's value and writes through
        // onConnectOnBootChanged.
        val connectOnBoot = readConnectOnBoot(bootDelegate)
        val bootComposer = composer as p_2
        bootComposer.Q(1046509213)
        val bootPrefsChanged = bootComposer.h(prefs)
        var onConnectOnBoot = bootComposer.G()

        // Rebuilt on a prefs change or when G() returns the l_2.a sentinel, so the lambda captures
        // the current prefs and bootDelegate.
        if (bootPrefsChanged || onConnectOnBoot === l_2.a) {
            onConnectOnBoot = { v: Boolean -> onConnectOnBootChanged(prefs, bootDelegate, v) }
            bootComposer.a0(onConnectOnBoot)
        }

        bootComposer.p(false)

        SwitchRow(
            "پس از روشن\u200cشدن تلفن",
            "نیازمند مجوز قبلی VPN",
            bootHelp,
            connectOnBoot,
            onConnectOnBoot as (Boolean) -> Unit,
            bootComposer,
            54
        )

        RowDivider(bootComposer, 0)
        // wifiAction is a NetworkAction rather than a Boolean, so this row uses NetworkChoice and
        // has no Help text.
        val wifiAction = readWifiAction(wifiDelegate)
        val wifiComposer = composer as p_2
        wifiComposer.Q(1046513434)
        val wifiPrefsChanged = wifiComposer.h(prefs)
        var onWifiAction = wifiComposer.G()
        // Wi-Fi and mobile each keep their own NetworkAction, delegate and remembered callback.
        // Changing one row never writes the other's value.
        if (wifiPrefsChanged || onWifiAction === l_2.a) {
            onWifiAction = { a: NetworkAction -> onWifiActionChanged(prefs, wifiDelegate, a) }
            wifiComposer.a0(onWifiAction)
        }

        wifiComposer.p(false)

        NetworkChoice(
            "رفتار روی Wi\u2011Fi",
            wifiAction,
            onWifiAction as (NetworkAction) -> Unit,
            wifiComposer,
            6
        )

        RowDivider(wifiComposer, 0)
        // The mobile row repeats the Wi-Fi pattern with mobileDelegate and its own Q constant.
        val mobileAction = readMobileAction(mobileDelegate)
        val mobileComposer = composer as p_2
        mobileComposer.Q(1046517854)
        val mobilePrefsChanged = mobileComposer.h(prefs)
        var onMobileAction = mobileComposer.G()
        if (mobilePrefsChanged || onMobileAction === l_2.a) {
            onMobileAction = { a: NetworkAction -> onMobileActionChanged(prefs, mobileDelegate, a) }
            mobileComposer.a0(onMobileAction)
        }

        mobileComposer.p(false)

        NetworkChoice(
            "رفتار روی دیتای موبایل",
            mobileAction,
            onMobileAction as (NetworkAction) -> Unit,
            mobileComposer,
            6
        )
    }

    /**
     * The handlers are static and take prefs and the delegate as arguments, so each lambda
     * captures only those two values.
     */
    companion object {
        /**
         * The delegate is written first, then Prefs, so if the Prefs write throws, the delegate
         * already holds the new value. The three handlers below follow the same order.
         */
        @JvmStatic
        fun onAutoConnectOnOpenChanged(p: Prefs, hAuto: b0_2, v: Boolean) {
            writeAutoConnectOnOpen(hAuto, v)
            p.autoConnectOnOpen = v
        }

        @JvmStatic
        fun onConnectOnBootChanged(p: Prefs, hBoot: b0_2, v: Boolean) {
            writeConnectOnBoot(hBoot, v)
            p.connectOnBoot = v
        }

        /**
         * Only wifiAction is written here. mobileAction keeps its current value.
         */
        @JvmStatic
        fun onWifiActionChanged(p: Prefs, hW: b0_2, a: NetworkAction) {
            writeWifiAction(hW, a)
            p.wifiAction = a
        }

        @JvmStatic
        fun onMobileActionChanged(p: Prefs, hM: b0_2, a: NetworkAction) {
            // This mirrors onWifiActionChanged: mobileAction changes and wifiAction keeps its
            // current value.
            writeMobileAction(hM, a)
            p.mobileAction = a
        }
    }
}
