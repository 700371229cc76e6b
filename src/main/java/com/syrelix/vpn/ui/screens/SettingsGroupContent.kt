/*
 * Builds one group of settings rows: a TLS fragmentation mode choice, a TLS fingerprint choice and
 * three switches (Iranian sites direct, block QUIC, Mux), with a divider between each pair of
 * rows. Each row shows the current value of a MutableState owned by the caller. When the user
 * changes a row, its handler writes the new value to that state, saves it to Prefs and, if a
 * connection is active, sets the shared reconnect flag. The reconnect flag is the one piece of
 * state that all five handlers share.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrelix.vpn.data.FragmentMode
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.screens.SettingsScreenKt.ChoiceRow
import com.syrelix.vpn.ui.screens.SettingsScreenKt.RowDivider
import com.syrelix.vpn.ui.screens.SettingsScreenKt.SwitchRow

/**
 * Reading each delegate's value in this body makes the row recompose when a handler updates that
 * state. Every callback captures the `connected` value from the current composition.
 */
@Composable
internal fun Z.x_2.SettingsGroupContent(
    prefs: Prefs,
    connected: Boolean,
    fragmentDelegate: MutableState<FragmentMode>,
    reconnectDelegate: MutableState<Boolean>,
    fingerprintDelegate: MutableState<String>,
    iranDirectDelegate: MutableState<Boolean>,
    blockQuicDelegate: MutableState<Boolean>,
    muxDelegate: MutableState<Boolean>,
) {
    val helpTls = Help(
        "تکه‌تکه‌سازی TLS",
        "دست‌دادن اولیهٔ TLS را به چند بستهٔ کوچک می‌شکند تا سامانه‌های تشخیص، نام سایت (SNI) را کنار هم نچینند. این مؤثرترین روش فعلی برای عبور از محدودیت‌های ایران است.\n\n«هوشمند» فقط کانفیگ‌های TLS را تکه می‌کند (REALITY خودش نام را پنهان می‌کند)، «همیشه» روی REALITY هم اعمال می‌شود و «تهاجمی» بسته‌های ریزتر به‌همراه نویز می‌فرستد. حالت تهاجمی ممکن است سرعت را کمی کم کند؛ فقط وقتی لازم است که بقیه جواب نداده باشند.",
    )
    // List order sets the order of the options in the row, and each mode is paired with its label.
    val fragmentChoices: List<Pair<FragmentMode, String>> =
        listOf(
            FragmentMode.OFF to "خاموش",
            FragmentMode.AUTO to "هوشمند",
            FragmentMode.ALWAYS to "همیشه",
            FragmentMode.AGGRESSIVE to "تهاجمی",
        )
    val fragmentHandle = fragmentDelegate.value
    // The selected option is compared against the modes in fragmentChoices, so the row highlights
    // the current mode.
    ChoiceRow(
        "تکه‌تکه‌سازی TLS",
        helpTls,
        fragmentChoices,
        fragmentHandle,
        { mode: FragmentMode -> onFragmentModeChanged(prefs, fragmentDelegate, connected, reconnectDelegate, mode) },
    )
    RowDivider()
    val helpFp = Help(
        "اثر انگشت TLS",
        "ترافیک شما را شبیه یک مرورگر واقعی نشان می‌دهد. اگر اثر انگشت با مرورگرهای رایج فرق داشته باشد، خودش نشانه‌ای برای شناسایی می‌شود. Chrome برای بیشتر کاربران بهترین انتخاب است.",
    )
    val fpHandle = fingerprintDelegate.value
    // The choice type here is String, so the handler stores exactly the string the row returns,
    // with no check against `fingerprints`.
    ChoiceRow(
        "اثر انگشت TLS",
        helpFp,
        fingerprints,
        fpHandle,
        { fp: String -> onFingerprintChanged(prefs, fingerprintDelegate, connected, reconnectDelegate, fp) },
    )
    RowDivider()
    val helpIranDirect = Help(
        "سایت‌های ایرانی",
        "سرویس‌های داخلی معمولاً IP خارجی را می‌بندند. با روشن‌بودن این گزینه، این سایت‌ها مستقیم و سریع باز می‌شوند و ترافیک تونل هم سبک‌تر می‌ماند. اگر می‌خواهید همه‌چیز از تونل عبور کند، خاموشش کنید.",
    )
    val iranHandle = iranDirectDelegate.value
    SwitchRow(
        "سایت‌های ایرانی بدون VPN",
        "بانک‌ها، دیجی‌کالا، آپارات و دامنه‌های ir.",
        helpIranDirect,
        iranHandle,
        { on: Boolean -> onIranDirectChanged(prefs, iranDirectDelegate, connected, reconnectDelegate, on) },
    )
    RowDivider()
    val helpQuic = Help(
        "QUIC",
        "QUIC پروتکل جدید مرورگرهاست که روی UDP کار می‌کند و در بسیاری از شبکه‌های ایران کند یا ناپایدار است. با مسدودکردن آن، مرورگر خودش به TLS معمولی برمی‌گردد که تونل بهتر منتقلش می‌کند.",
    )
    val quicHandle = blockQuicDelegate.value
    SwitchRow(
        "مسدودسازی QUIC",
        "مرورگر را به TLS معمولی برمی‌گرداند",
        helpQuic,
        quicHandle,
        { on: Boolean -> onBlockQuicChanged(prefs, blockQuicDelegate, connected, reconnectDelegate, on) },
    )
    RowDivider()
    val helpMux = Help(
        "Mux",
        "چند اتصال را روی یک اتصال جمع می‌کند و UDP را از داخل TCP عبور می‌دهد. در شبکه‌هایی که تعداد اتصال یا UDP را محدود می‌کنند کمک می‌کند، اما ممکن است سرعت دانلود را کم کند. با کانفیگ‌های دارای flow نوع Vision به‌طور خودکار غیرفعال می‌ماند.",
    )
    val muxHandle = muxDelegate.value
    SwitchRow(
        "Mux (چندتایی‌سازی اتصال)",
        "اتصال‌های کمتر، مناسب شبکه‌های شلوغ",
        helpMux,
        muxHandle,
        { on: Boolean -> onMuxChanged(prefs, muxDelegate, connected, reconnectDelegate, on) },
    )
}

/**
 * Only ever sets the flag to true, and only while connected. Nothing in this code sets it back to
 * false.
 */
private fun notifyChanged(connected: Boolean, reconnectDelegate: MutableState<Boolean>) {
    if (connected) reconnectDelegate.value = true
}

/**
 * The steps run in order: UI state first so the row redraws, then the saved preference, then the
 * reconnect flag. For example, picking AGGRESSIVE while connected leaves both the state and
 * prefs.fragmentMode at AGGRESSIVE and the flag true. While disconnected, the flag is not touched.
 */
internal fun onFragmentModeChanged(prefs: Prefs, fragmentDelegate: MutableState<FragmentMode>, connected: Boolean, reconnectDelegate: MutableState<Boolean>, mode: FragmentMode) {
    fragmentDelegate.value = mode
    prefs.fragmentMode = mode
    notifyChanged(connected, reconnectDelegate)
}

/**
 * Same three steps as the fragment handler, but for prefs.tlsFingerprint. Choosing the value
 * already selected still writes it again and still raises the flag when connected.
 */
internal fun onFingerprintChanged(prefs: Prefs, fingerprintDelegate: MutableState<String>, connected: Boolean, reconnectDelegate: MutableState<Boolean>, fp: String) {
    fingerprintDelegate.value = fp
    prefs.tlsFingerprint = fp
    notifyChanged(connected, reconnectDelegate)
}

/**
 * Saves the switch position to prefs.iranDirect. Turning the switch off while connected also sets
 * the reconnect flag.
 */
internal fun onIranDirectChanged(prefs: Prefs, iranDirectDelegate: MutableState<Boolean>, connected: Boolean, reconnectDelegate: MutableState<Boolean>, on: Boolean) {
    iranDirectDelegate.value = on
    prefs.iranDirect = on
    notifyChanged(connected, reconnectDelegate)
}

/**
 * Saves the switch position to prefs.blockQuic, then raises the reconnect flag if connected.
 */
internal fun onBlockQuicChanged(prefs: Prefs, blockQuicDelegate: MutableState<Boolean>, connected: Boolean, reconnectDelegate: MutableState<Boolean>, on: Boolean) {
    blockQuicDelegate.value = on
    prefs.blockQuic = on
    notifyChanged(connected, reconnectDelegate)
}

/**
 * Saves the switch position to prefs.muxEnabled, then raises the reconnect flag if connected,
 * using the same order as the other handlers.
 */
internal fun onMuxChanged(prefs: Prefs, muxDelegate: MutableState<Boolean>, connected: Boolean, reconnectDelegate: MutableState<Boolean>, on: Boolean) {
    muxDelegate.value = on
    prefs.muxEnabled = on
    notifyChanged(connected, reconnectDelegate)
}
