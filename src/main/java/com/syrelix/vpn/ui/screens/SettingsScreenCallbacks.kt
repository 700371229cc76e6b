/*
 * Turns settings screen events into state writes. Each object exposes static entry points that
 * take the screen's state holders and the event value, and nearly all of them wrap their work in
 * done and return what done returns. The restore entry is different: it launches restoreBackup on
 * the given scope and returns the Job without waiting. The advanced network Group draws its rows
 * and gives each row a callback. The matching setters write the row's holder first, then Prefs,
 * and call SettingsScreen$changed last with the connected flag and the reconnect holder; e and f
 * write no Prefs field.
 */
package com.syrelix.vpn.ui.screens

import Z.x_2
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.net.Uri
import com.syrelix.vpn.data.Ipv6Mode
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.vpn.ConnectionState
import com.syrelix.vpn.vpn.VpnController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import r0.Z_2
import r0.b0_2
import r0.d1_2
import r0.m_2

// The settings screen's callbacks under the names the Java thunks call.

/** A restore file picked (ScreenCallback 3): it is read, then the password dialog opens. */
fun settingsScreen(scope: CoroutineScope, context: Context, restoreBytes: b0_2, message: b0_2, backupMode: b0_2, uri: Uri): Any {
    @Suppress("UNCHECKED_CAST")
    return scope.launch {
        // The casts run inside the launched block, so they happen when the coroutine runs, not
        // when settingsScreen returns; the Job from launch is what settingsScreen returns.
        restoreBackup(
            context, uri, restoreBytes as androidx.compose.runtime.MutableState<ByteArray?>,
            message as androidx.compose.runtime.MutableState<String?>, backupMode as androidx.compose.runtime.MutableState<String?>,
        )
    }
}

/** A row's help button: the help dialog shows [Help]. */
object `SettingsScreenKt$SettingsScreen$1` {
    @JvmStatic
    fun showHelp(help: b0_2, value: Help): Any = done { help.value = value }
}

/** The help dialog dismissed. */
object `SettingsScreenKt$SettingsScreen$2$2` {
    @JvmStatic
    fun dismissHelp(help: b0_2): Any = done { help.value = null }
}

/** "Reconnect" in the prompt after a change (ReconnectButtonContent's action). */
object `SettingsScreenKt$SettingsScreen$4` {
    @JvmStatic
    fun reconnectNow(onReconnect: (() -> Unit)?, reconnect: b0_2, connection: d1_2, context: Context): Any = done {
        // The prompt flag is cleared before any reconnect, so the prompt closes whichever branch
        // below runs, even when that branch does nothing.
        reconnect.value = false
        // A non-null onReconnect wins and its Unit result ends the elvis chain. Only when
        // onReconnect is null does the code connect to the server in the current ConnectionState,
        // and a null server means no connect at all.
        onReconnect?.invoke() ?: (connection.value as ConnectionState).server?.let { VpnController.connect(context, it) }
    }
}

/** The reconnect prompt dismissed: the connection stays as it is. */
object `SettingsScreenKt$SettingsScreen$5` {
    @JvmStatic
    fun dismissReconnect(reconnect: b0_2): Any = done { reconnect.value = false }
}

/** The backup password dialog's cancel (SettingsRestoreButton's action). */
object `SettingsScreenKt$SettingsScreen$10$3` {
    @JvmStatic
    fun cancelBackup(backupMode: b0_2, password: b0_2, restoreBytes: b0_2): Any = SettingsScreenKt.closeBackupDialog(backupMode, password, restoreBytes)
}

/** The backup password typed. */
object `SettingsScreenKt$SettingsScreen$10$5` {
    @JvmStatic
    fun setPassword(password: b0_2, text: String): Any = done { password.value = text }
}

/** A DNS preset's row and its radio button. */
object `SettingsScreenKt$DnsDialog$3` {
    @JvmStatic
    fun selectPreset(onSelect: (DnsPreset) -> Unit, preset: DnsPreset): Any = done { onSelect(preset) }

    /**
     * Same body as selectPreset, so both entry points pick the same preset; the two must stay in
     * step for the row and its radio button to agree.
     */
    @JvmStatic
    fun selectPresetItem(onSelect: (DnsPreset) -> Unit, preset: DnsPreset): Any = done { onSelect(preset) }
}

/** A chip of [SettingsScreenKt.Choice]. */
object `SettingsScreenKt$Choice$1$1` {
    @JvmStatic
    fun selectChoice(onSelect: (String) -> Unit, value: String): Any = done { onSelect(value) }
}

/** A chip of [SettingsScreenKt.ChoiceRow]. */
object `SettingsScreenKt$ChoiceRow$1$2` {
    @JvmStatic
    fun selectChoice(onSelect: (Any?) -> Unit, value: Any?): Any = done { onSelect(value) }
}

/** Licence texts, read from the app's assets. */
object `SettingsScreenKt$SettingsScreen$1$2$1$10` {
    /**
     * Any failure, such as a missing asset or a read error, yields an empty string instead of an
     * exception. The stream is closed by use, and the text is decoded with Kotlin's default UTF-8.
     */
    @JvmStatic
    fun readLicenseText(context: Context, name: String): String =
        runCatching { context.assets.open(name).bufferedReader().use { it.readText() } }.getOrDefault("")

    /** Shows the licences text in [state]. */
    @JvmStatic
    fun showLicenses(context: Context, state: b0_2): Any = done { state.value = readLicenseText(context, "licenses.txt") }
}

/** The about section's link: opened by the handler it came with. */
object `SettingsScreenKt$SettingsScreen$1$2$1$11` {
    @JvmStatic
    fun openLink(link: c1.S0_2): Any = done { link.open() }
}

/**
 * The advanced network group: kill switch, IPv6 and MTU. Each change is stored and, while
 * connected, asks to reconnect (SettingsActionHandler 5-8 and 11).
 */
object `SettingsScreenKt$SettingsScreen$1$2$1$3` {
    /**
     * connected is fixed when the Group is built and is passed unchanged to every handler. The
     * four setting rows are emitted in the order written, separated by RowDivider.
     */
    class Group(
        private val prefs: Prefs,
        private val context: Context,
        private val connected: Boolean,
        private val killSwitch: b0_2,
        private val ipv6: b0_2,
        private val mtu: Z_2,
        private val reconnect: b0_2,
    ) : Function3<x_2, m_2, Int, Unit> {
        @Suppress("UNCHECKED_CAST")
        override fun invoke(scope: x_2, composer: m_2, changed: Int) {
            SettingsScreenKt.SwitchRow(
                "قطع اینترنت هنگام قطع تونل",
                "هیچ ترافیکی بیرون از VPN نرود",
                Help("کلید قطع اضطراری", "اگر تونل بیفتد، اینترنت گوشی بسته می‌ماند تا ترافیکی بیرون از VPN نرود؛ در بنر صفحهٔ اصلی می‌توانید آن را آزاد کنید."),
                killSwitch.value as Boolean,
                SettingsActionHandler(prefs, killSwitch, connected, reconnect, 8) as (Boolean) -> Unit,
            )
            SettingsScreenKt.RowDivider()
            SettingsScreenKt.ChoiceRow(
                "IPv6",
                Help("IPv6", "با «از تونل»، ترافیک IPv6 هم از VPN می‌گذرد؛ با «خاموش» فقط IPv4 در تونل است و IPv6 بسته می‌ماند."),
                listOf(Ipv6Mode.OFF to "خاموش", Ipv6Mode.TUNNEL to "از تونل"),
                ipv6.value as Ipv6Mode,
                SettingsActionHandler(prefs, ipv6, connected, reconnect, 7) as (Ipv6Mode) -> Unit,
            )
            SettingsScreenKt.RowDivider()
            // The options offered are 0, 1280, 1400 and 1500, and 0 is the automatic entry, so
            // this row's handler is handed one of those Ints.
            SettingsScreenKt.ChoiceRow(
                "MTU",
                Help("MTU", "بیشینهٔ اندازهٔ بسته در تونل. «خودکار» روی Wi-Fi ۱۵۰۰ و روی دادهٔ همراه ۱۴۰۰ است."),
                listOf(0 to "خودکار", 1280 to "۱۲۸۰", 1400 to "۱۴۰۰", 1500 to "۱۵۰۰"),
                mtu.intValue,
                SettingsActionHandler(prefs, mtu, connected, reconnect) as (Int) -> Unit,
            )
            SettingsScreenKt.RowDivider()
            SettingsScreenKt.NavRow(
                "همیشه روشن و مسدودسازی بدون VPN",
                "تنظیمات VPN اندروید",
                Help("تنظیمات VPN اندروید", "در تنظیمات اندروید می‌توانید این VPN را همیشه روشن کنید و اتصال‌های بیرون از VPN را ببندید."),
            ) { openVpnSettings(scope, context) }
        }
    }

    /** Opens Android's VPN settings (always-on, block connections without VPN). */
    @JvmStatic
    fun openVpnSettings(scope: x_2, context: Context): Any = done {
        // FLAG_ACTIVITY_NEW_TASK is added so the start also works when context is not an Activity.
        context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The kill switch. */
    @JvmStatic
    fun setKillSwitch(prefs: Prefs, state: b0_2, connected: Boolean, reconnect: b0_2, on: Boolean): Any = done {
        // The order is screen state, then Prefs.killSwitch, then the reconnect check; setIpv6Mode
        // and setMtu follow the same three steps.
        state.value = on
        prefs.killSwitch = on
        SettingsScreenKt.`SettingsScreen$changed`(connected, reconnect)
    }

    /** Flips a shown/hidden state of the group (NoArgDispatcher 9). */
    @JvmStatic
    fun toggle(state: b0_2): Any = done { state.value = !(state.value as Boolean) }

    /** IPv6 through the tunnel or off. */
    @JvmStatic
    fun setIpv6Mode(prefs: Prefs, state: b0_2, connected: Boolean, reconnect: b0_2, mode: Ipv6Mode): Any = done {
        state.value = mode
        prefs.ipv6Mode = mode
        SettingsScreenKt.`SettingsScreen$changed`(connected, reconnect)
    }

    /**
     * SettingsActionHandler 5 and 6: two more switches of this group whose settings the code does
     * not name; they keep their row's state and ask to reconnect.
     */
    @JvmStatic
    fun e(prefs: Prefs, state: b0_2, connected: Boolean, reconnect: b0_2, on: Boolean): Any = done {
        state.value = on
        SettingsScreenKt.`SettingsScreen$changed`(connected, reconnect)
    }

    /**
     * Forwards all five arguments to e unchanged, so handlers 5 and 6 behave the same.
     */
    @JvmStatic
    fun f(prefs: Prefs, state: b0_2, connected: Boolean, reconnect: b0_2, on: Boolean): Any = e(prefs, state, connected, reconnect, on)

    /** The MTU (0 automatic). */
    @JvmStatic
    fun setMtu(prefs: Prefs, state: Z_2, connected: Boolean, reconnect: b0_2, value: Int): Any = done {
        // Written through intValue, the same accessor the Group reads for the MTU row; the value
        // is stored as given, with 0 kept as the automatic choice.
        state.intValue = value
        prefs.mtu = value
        SettingsScreenKt.`SettingsScreen$changed`(connected, reconnect)
    }
}
