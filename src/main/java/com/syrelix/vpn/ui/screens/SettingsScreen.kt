/*
 * Builds the settings screen from rows, sections and dialogs, all static members of one object so
 * other code can call them by name. SettingsScreen copies every setting from Prefs into remembered
 * state once, then draws the sections, whose rows write both that state and Prefs. Four dialogs
 * (help, DNS, backup password and reconnect) each show only while their state is non-null or true,
 * and several can be open at once. Rows reach the help dialog through LocalOnHelp, which the
 * screen provides around everything it draws. The overloads and render functions that take
 * composer and changed ignore those extras and call the plain composable, and the small helpers
 * change screen state and return Unit through done.
 */
package com.syrelix.vpn.ui.screens

import Z.x_2
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.data.Ipv6Mode
import com.syrelix.vpn.data.NetworkAction
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.theme.ThemeState
import com.syrelix.vpn.vpn.ConnStatus
import com.syrelix.vpn.vpn.VpnController
import kotlinx.coroutines.launch
import r0.Z_2
import r0.b0_2
import r0.m_2

/**
 * The settings screen and its rows. Java thunks call these as statics and Kotlin files call them
 * qualified (`SettingsScreenKt.SwitchRow(...)`), hence an object with static members.
 */
@OptIn(ExperimentalLayoutApi::class)
object SettingsScreenKt {
    /**
     * Appearance, anti-censorship, network, reliability, automation, notifications, subscription
     * sync, DNS, per-app routing, diagnostics, backup and about. Every change is stored in [Prefs];
     * one that shapes the tunnel, made while connected, asks whether to reconnect now.
     */
    @JvmStatic
    @Composable
    fun SettingsScreen(onOpenPerApp: () -> Unit, onOpenDiagnostics: () -> Unit, onReconnect: (() -> Unit)? = null) {
        val context = LocalContext.current
        // Prefs is rebuilt only when the context changes, not on every recomposition.
        val prefs = remember(context) { Prefs(context) }
        val connection = VpnController.state.collectAsState()
        // Only CONNECTED counts. In any other status, changed() leaves reconnect alone, so no
        // reconnect prompt appears.
        val connected = connection.value.status == ConnStatus.CONNECTED
        val appearance = ThemeState.appearance.collectAsState()
        val scope = rememberCoroutineScope()

        val help = remember { mutableStateOf<Help?>(null) }
        val reconnect = remember { mutableStateOf(false) }
        // Each value is read from Prefs once, at first composition; a later change to Prefs made
        // elsewhere is not picked up while this screen stays composed.
        val fragment = remember { mutableStateOf(prefs.fragmentMode) }
        val fingerprint = remember { mutableStateOf(prefs.tlsFingerprint) }
        val iranDirect = remember { mutableStateOf(prefs.iranDirect) }
        val blockQuic = remember { mutableStateOf(prefs.blockQuic) }
        val mux = remember { mutableStateOf(prefs.muxEnabled) }
        val killSwitch = remember { mutableStateOf(prefs.killSwitch) }
        val ipv6 = remember { mutableStateOf(prefs.ipv6Mode) }
        val mtu = remember { mutableIntStateOf(prefs.mtu) }
        val cloudflare = remember { mutableStateOf(prefs.cloudflareScan) }
        val failover = remember { mutableStateOf(prefs.autoFailover) }
        val retries = remember { mutableIntStateOf(prefs.failoverRetries) }
        val autoOpen = remember { mutableStateOf(prefs.autoConnectOnOpen) }
        val boot = remember { mutableStateOf(prefs.connectOnBoot) }
        val wifi = remember { mutableStateOf(prefs.wifiAction) }
        val mobile = remember { mutableStateOf(prefs.mobileAction) }
        val notifyServer = remember { mutableStateOf(prefs.showServerInNotification) }
        val notifySpeed = remember { mutableStateOf(prefs.showSpeedInNotification) }
        val subAuto = remember { mutableStateOf(prefs.subAutoUpdate) }
        val subHours = remember { mutableIntStateOf(prefs.subUpdateHours) }
        val dns = remember { mutableStateOf(prefs.remoteDns) }
        val bootstrap = remember { mutableStateOf(prefs.dnsBootstrap) }
        // DNS dialog state: whether it is shown, the typed custom entry, and that entry's error
        // text.
        val showDns = remember { mutableStateOf(false) }
        val customDns = remember { mutableStateOf("") }
        val dnsError = remember { mutableStateOf<String?>(null) }
        // A null backupMode means no password dialog. "export" means creating a backup, and any
        // other value is treated as restore.
        val backupMode = remember { mutableStateOf<String?>(null) }
        val password = remember { mutableStateOf("") }
        val restoreBytes = remember { mutableStateOf<ByteArray?>(null) }
        val message = remember { mutableStateOf<String?>(null) }

        // The password is copied before closeBackupDialog clears it, so the save still gets what
        // was typed. A cancelled picker (null uri) saves nothing, but the dialog is closed either
        // way.
        val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
            val pass = password.value.toCharArray()
            closeBackupDialog(backupMode.short(), password.short(), restoreBytes.short())
            if (uri != null) scope.launch { saveBackup(context, pass, uri, message) }
        }
        // A cancelled picker does nothing. A chosen file goes to ScreenCallback along with the
        // restoreBytes, message and backupMode states it works on.
        val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) ScreenCallback(scope, context, restoreBytes.short(), message.short(), backupMode.short())(uri)
        }
        // Passed to the render functions below, which take a composer argument but do not use it.
        val composer = UiTree.composer

        // This is the handler every HelpButton receives through LocalOnHelp. The help dialog
        // further down is shown whenever help holds a value.
        @Suppress("UNCHECKED_CAST")
        val onHelp = StringCallbackDispatcher(help.short(), 11) as (Help) -> Unit
        // The provider wraps the dialogs as well as the column, so help buttons inside the dialogs
        // reach the same handler.
        CompositionLocalProvider(LocalOnHelp provides onHelp) {
            // Padding comes after verticalScroll, so it lies inside the scrolling content and
            // scrolls with it.
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                Text("تنظیمات", style = MaterialTheme.typography.titleLarge)
                Section("ظاهر") {
                    with(AppearanceChoiceContent(context, appearance)) { Content() }
                    RowDivider()
                    // Dynamic colour is read from the appearance flow and written through
                    // setDynamicColor rather than Prefs. It never calls changed, so toggling it
                    // raises no reconnect prompt.
                    SwitchRow(
                        "رنگ پویا", "رنگ‌ها از کاغذدیواری گوشی",
                        Help("رنگ پویا", "در اندروید ۱۲ و بالاتر رنگ‌های برنامه از کاغذدیواری گوشی گرفته می‌شود."),
                        appearance.value.dynamicColor,
                    ) { on -> AppearanceChoiceContent.setDynamicColor(context, on) }
                }
                Section("عبور از محدودیت") {
                    // This group receives connected and reconnect, so its tunnel-shaping changes
                    // can raise the reconnect prompt.
                    SettingsGroupContent(prefs, connected, fragment, reconnect, fingerprint, iranDirect, blockQuic, mux)
                }
                // The network group also receives reconnect. renderSection ignores the trailing 6,
                // composer and 0 arguments.
                renderSection("شبکه", `SettingsScreenKt$SettingsScreen$1$2$1$3`.Group(prefs, context, connected, killSwitch.short(), ipv6.short(), mtu.short(), reconnect.short()), 6, composer, 0)
                Section("نام‌یابی (DNS)") {
                    // The subtitle shows the current resolver, and a tap goes to NoArgDispatcher
                    // with showDns, whose value decides whether the DNS dialog is shown.
                    NavRow(
                        "DNS", dns.value,
                        Help("DNS", "نام سایت‌ها از راه این سرور DNS و از درون تونل پیدا می‌شود. سرور رمزنگاری‌شده (DoH) بهتر از دید شبکه پنهان می‌ماند."),
                        NoArgDispatcher(showDns.short(), 16) as () -> Unit,
                    )
                }
                // The stability and automation groups are given no connected or reconnect state,
                // so nothing the code passes them can raise the reconnect prompt.
                renderSection("پایداری", StabilityGroup(prefs, cloudflare.short(), failover.short(), retries.short()), 6, composer, 0)
                renderSection("خودکارسازی", AutomationGroup(prefs, autoOpen.short(), boot.short(), wifi.short(), mobile.short()), 6, composer, 0)
                // The notification rows receive connected and reconnect, so changing them while
                // connected asks whether to reconnect.
                renderSection("اعلان", SettingsScreenNotifyRows(prefs, connected, notifyServer.short(), reconnect.short(), notifySpeed.short()), 6, composer, 0)
                renderSection("اشتراک‌ها", SettingsScreenSyncRows(prefs, context, subAuto.short(), subHours.short()), 6, composer, 0)
                renderSection("برنامه‌ها", SettingsScreenAppsRow(onOpenPerApp), 6, composer, 0)
                Section("پشتیبان") {
                    Row {
                        // Passes backupMode and password to ScreenCallback2; the password dialog
                        // below is shown whenever backupMode is non-null.
                        Button(onClick = ScreenCallback2(backupMode.short(), password.short()) as () -> Unit) {
                            CreateBackupLabel.INSTANCE(this, composer, 0)
                        }
                        // Restore starts with a document picker that accepts any MIME type.
                        Button(onClick = { restoreLauncher.launch(arrayOf("*/*")) }, content = SettingsScreenComposables.lambda2)
                    }
                    // Shows whatever text saveBackup or the restore steps last put in message; it
                    // stays until replaced.
                    message.value?.let { Text(it) }
                }
                Section("درباره") {
                    NavRow(
                        "عیب‌یابی", "گزارش رویدادها و خطاها",
                        Help("عیب‌یابی", "رویدادهای اخیر برنامه و آخرین خطای ثبت‌شده را نشان می‌دهد تا برای پشتیبانی بفرستید."),
                        onOpenDiagnostics,
                    )
                    RowDivider()
                    // If the package lookup fails, versionName returns an empty string and the
                    // value shows blank.
                    renderInfoRow("نسخه", versionName(context), 0, composer, 0)
                }
            }

            // The help dialog's title and text come from the Help captured as h when it was shown.
            help.value?.let { h ->
                AlertDialog(
                    onDismissRequest = NoArgDispatcher(help.short(), 10) as () -> Unit,
                    confirmButton = { HelpButtonContent(help)() },
                    title = { Text(h.title) },
                    text = { Text(h.text) },
                )
            }
            if (showDns.value) {
                // The DNS dialog's save runs in a coroutine on the screen scope rather than inside
                // the click handler itself.
                AlertDialog(
                    onDismissRequest = NoArgDispatcher(showDns.short(), 17) as () -> Unit,
                    confirmButton = {
                        val save = DnsSaveAction(customDns.value, prefs, dnsError, dns, bootstrap, showDns, connected, reconnect)
                        TextButton(onClick = { scope.launch { save() } }, content = SettingsScreenComposables.lambda10)
                    },
                    dismissButton = { TextButton(onClick = NoArgDispatcher(showDns.short(), 17) as () -> Unit, content = SettingsScreenComposables.lambda11) },
                    title = SettingsScreenComposables.lambda12,
                    text = {
                        Column {
                            // Typing goes through StringInputAction with customDns and dnsError.
                            // Picking a preset goes through SettingsDnsLambda, which gets the same
                            // states applyDnsPreset takes.
                            DnsDialogContent(
                                customDns.value, StringInputAction(customDns.short(), dnsError.short(), 1) as (String) -> Unit, dnsError.value,
                                SettingsDnsLambda(prefs, dns.short(), bootstrap.short(), showDns.short(), reconnect.short(), connected)
                                    as (DnsPreset) -> Unit,
                                dns.value,
                            ).Content()
                            SettingsScreenComposables.lambda13()
                        }
                    },
                )
            }
            // Confirm stays disabled until the password has at least 8 characters. Export mode
            // launches the file-create picker, and any other mode restores from restoreBytes.
            backupMode.value?.let { mode ->
                AlertDialog(
                    onDismissRequest = SettingsStateThunk(backupMode.short(), password.short(), restoreBytes.short(), 1) as () -> Unit,
                    confirmButton = {
                        TextButton(
                            onClick = {
                                if (mode == "export") {
                                    // Closing is left to exportLauncher's result, which copies the
                                    // password before clearing it.
                                    exportLauncher.launch("syrelix-backup.bin")
                                } else {
                                    // restoreBytes!! expects a file to have been read before the
                                    // dialog opened in restore mode. The action captures the bytes
                                    // and password before closeBackupDialog clears them, and then
                                    // runs on the scope.
                                    val action = RestoreBackupAction(context, restoreBytes.value!!, password.value.toCharArray(), message)
                                    closeBackupDialog(backupMode.short(), password.short(), restoreBytes.short())
                                    scope.launch { action() }
                                }
                            },
                            enabled = password.value.length >= 8,
                        ) { with(ModeTextButtonContent(mode)) { invoke() } }
                    },
                    dismissButton = { SettingsRestoreButton(backupMode, password, restoreBytes)() },
                    title = { Text("گذرواژهٔ پشتیبان") },
                    text = { PasswordFieldContent(password)() },
                )
            }
            // The reconnect prompt shows while reconnect is true; changed() sets it only when
            // connected, and nothing in this screen's code path through changed() sets it back.
            if (reconnect.value) {
                AlertDialog(
                    onDismissRequest = NoArgDispatcher(reconnect.short(), 11) as () -> Unit,
                    confirmButton = { ReconnectButtonContent(onReconnect, connection, context, reconnect)() },
                    dismissButton = { DismissReconnectContent(reconnect)() },
                    title = SettingsScreenComposables.lambda6,
                    text = SettingsScreenComposables.lambda7,
                )
            }
        }
    }

    /** SettingsScreen in compiled form (HomeServersSlot); bit 2 of [default] leaves onReconnect out. */
    @JvmStatic
    fun renderSettingsScreen(onOpenPerApp: () -> Unit, onOpenDiagnostics: () -> Unit, onReconnect: (() -> Unit)?, changed: Int, default: Int, composer: m_2?, unused: Int): Any = done {
        // The default value 4 (bit 2) means onReconnect was not supplied, so null is passed on.
        // changed, composer and unused are ignored.
        SettingsScreen(onOpenPerApp, onOpenDiagnostics, if (default and 4 != 0) null else onReconnect)
    }

    /** A titled card holding one group of rows. */
    @JvmStatic
    @Composable
    fun Section(title: String, content: @Composable x_2.() -> Unit) {
        Card(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
            Column(Modifier.padding(12.dp)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                content()
            }
        }
    }

    /** [Section] with compiled-form content (the group classes, ConnStatusSlot). */
    @JvmStatic
    fun renderSection(title: String, content: Function3<x_2, m_2, Int, Unit>, changed: Int, composer: m_2?, unused: Int): Any = done {
        // content is called with UiTree.composer and 0, not with the composer parameter.
        Section(title) { content(this, UiTree.composer, 0) }
    }

    /** A label and its value (the about section's version). */
    @JvmStatic
    fun renderInfoRow(label: String, value: String, changed: Int, composer: m_2?, unused: Int): Any = done {
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Text(label)
            Text(value)
        }
    }

    @JvmStatic
    @Composable
    fun SwitchRow(title: String, subtitle: String, help: Help, checked: Boolean, onChange: (Boolean) -> Unit) {
        // A tap on the row sends !checked to onChange, the same as the switch does. Neither flips
        // any state here, so the row shows a new value only once the caller passes a new checked.
        Row(Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(vertical = 8.dp)) {
            Column {
                Text(title)
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }
            HelpButton(help)
            Switch(checked, onChange)
        }
    }

    /**
     * Same row; composer and changed are ignored.
     */
    @JvmStatic
    fun SwitchRow(title: String, subtitle: String, help: Help, checked: Boolean, onChange: (Boolean) -> Unit, composer: m_2?, changed: Int) =
        SwitchRow(title, subtitle, help, checked, onChange)

    /** SwitchRow's restart (ScreenContentLambdaAlt). */
    @JvmStatic
    fun renderToggleItem(title: String, subtitle: String, help: Help, checked: Boolean, onChange: (Boolean) -> Unit, changed: Int, composer: m_2?, unused: Int): Any =
        done { SwitchRow(title, subtitle, help, checked, onChange) }

    /** One of [choices] (value, label) as chips; the chip of [selected] is marked. */
    @JvmStatic
    @Composable
    fun <T> ChoiceRow(title: String, help: Help, choices: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit) {
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Row {
                Text(title)
                HelpButton(help)
            }
            @Suppress("UNCHECKED_CAST")
            val content = ChoiceRowContent(choices as List<Pair<Any?, String>>, selected, onSelect as (Any?) -> Unit)
            FlowRow { with(content) { Content() } }
        }
    }

    @JvmStatic
    fun <T> ChoiceRow(title: String, help: Help, choices: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit, composer: m_2?, changed: Int) =
        ChoiceRow(title, help, choices, selected, onSelect)

    /** A choice among string keys (the theme). */
    @JvmStatic
    @Composable
    fun Choice(title: String, choices: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Text(title)
            FlowRow { with(ChoiceContent(choices, selected, onSelect)) { Content() } }
        }
    }

    /** Choice's restart (ScreenContentLambda). */
    @JvmStatic
    fun renderChoiceItem(title: String, choices: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit, changed: Int, composer: m_2?, unused: Int): Any =
        done { Choice(title, choices, selected, onSelect) }

    /** What to do when the device joins a network of one kind. */
    @JvmStatic
    @Composable
    fun NetworkChoice(title: String, action: NetworkAction, onChange: (NetworkAction) -> Unit) {
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Text(title)
            @Suppress("UNCHECKED_CAST")
            val content = ChoiceRowContent(networkActions as List<Pair<Any?, String>>, action, onChange as (Any?) -> Unit)
            FlowRow { with(content) { Content() } }
        }
    }

    @JvmStatic
    fun NetworkChoice(title: String, action: NetworkAction, onChange: (NetworkAction) -> Unit, composer: m_2?, changed: Int) =
        NetworkChoice(title, action, onChange)

    /** NetworkChoice's restart (AccountScreenHolder). */
    @JvmStatic
    fun renderNetworkChoice(title: String, action: NetworkAction, onChange: (NetworkAction) -> Unit, changed: Int, composer: m_2?, unused: Int): Any =
        done { NetworkChoice(title, action, onChange) }

    /** A row that opens another screen or dialog. */
    @JvmStatic
    @Composable
    fun NavRow(title: String, subtitle: String, help: Help, onClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
            Column {
                Text(title)
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }
            HelpButton(help)
        }
    }

    @JvmStatic
    fun NavRow(title: String, subtitle: String, help: Help, onClick: () -> Unit, composer: m_2?, changed: Int) =
        NavRow(title, subtitle, help, onClick)

    /** NavRow's restart (ScreenContentLambda). */
    @JvmStatic
    fun renderHelpItem(title: String, subtitle: String, help: Help, onClick: () -> Unit, changed: Int, composer: m_2?, unused: Int): Any =
        done { NavRow(title, subtitle, help, onClick) }

    @JvmStatic
    @Composable
    fun RowDivider() = HorizontalDivider()

    @JvmStatic
    fun RowDivider(composer: m_2?, changed: Int) = RowDivider()

    /** RowDivider's restart (AccountScreenComposeLambda). */
    @JvmStatic
    fun renderRowDivider(changed: Int, composer: m_2?, unused: Int): Any = done { RowDivider() }

    /** A row's help button: hands [help] to the screen's help dialog. */
    @JvmStatic
    @Composable
    fun HelpButton(help: Help) {
        val onHelp = LocalOnHelp.current
        // The click goes to ScreenCallback2 with onHelp and help. The icon's content description
        // comes from helpLabel.
        IconButton(onClick = ScreenCallback2(4, onHelp, help) as () -> Unit) { Icon(Icons.Outlined.Info, helpLabel(help)) }
    }

    /** HelpButton's restart (ScreenComposable). */
    @JvmStatic
    fun renderHelp(help: Help, changed: Int, composer: m_2?, unused: Int?): Any = done { HelpButton(help) }

    /**
     * The description is the fixed prefix followed by the row's title.
     */
    @JvmStatic
    fun helpLabel(help: Help): String = "راهنما: " + help.title

    /**
     * Hands help to the screen's handler, the one given through LocalOnHelp.
     */
    @JvmStatic
    fun selectHelp(onHelp: (Help) -> Unit, help: Help): Any = done { onHelp(help) }

    /** Picks a DNS preset: it becomes the resolver, stored, and the dialog closes. */
    @JvmStatic
    fun applyDnsPreset(prefs: Prefs, dns: b0_2, bootstrap: b0_2, showDns: b0_2, connected: Boolean, reconnect: b0_2, p: DnsPreset): Any = done {
        // Screen state and Prefs are both written so the NavRow subtitle and the stored resolver
        // agree. The dialog closes before changed runs, so a reconnect prompt follows it rather
        // than overlapping it.
        dns.value = p.resolver
        bootstrap.value = p.bootstrap
        prefs.remoteDns = p.resolver
        prefs.dnsBootstrap = p.bootstrap
        showDns.value = false
        `SettingsScreen$changed`(connected, reconnect)
    }

    /** The custom DNS field: its text, and any earlier error cleared. */
    @JvmStatic
    fun setCustomDns(custom: b0_2, error: b0_2, text: String): Any = done {
        // The error is cleared on every edit, so an earlier rejection does not stay on screen
        // against new text.
        custom.value = text
        error.value = null
    }

    /** Opens the DNS dialog. */
    @JvmStatic
    fun openDnsDialog(showDns: b0_2): Any = done { showDns.value = true }

    /** Closes the DNS dialog. */
    @JvmStatic
    fun closeDnsDialog(showDns: b0_2): Any = done { showDns.value = false }

    /** "Create backup": the password dialog opens in export mode. */
    @JvmStatic
    fun openBackupExport(backupMode: b0_2, password: b0_2): Any = done {
        // The password is reset so text from an earlier attempt does not carry into this one.
        backupMode.value = "export"
        password.value = ""
    }

    /** Closes the backup password dialog: mode, password and read file are dropped. */
    @JvmStatic
    fun closeBackupDialog(backupMode: b0_2, password: b0_2, restoreBytes: b0_2): Any = done {
        // All three are cleared together, so a dialog opened later starts with no mode, no
        // password and no file.
        backupMode.value = null
        password.value = ""
        restoreBytes.value = null
    }

    /** The default of an optional action: nothing. */
    @JvmStatic
    fun defaultAction(): Any = Unit

    /**
     * Sets reconnect only when connected, by way of changed in SettingsDns.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun `SettingsScreen$changed`(connected: Boolean, reconnect: b0_2) = changed(connected, reconnect as MutableState<Boolean>)

    /**
     * These are the same read/write pairs as the accessors in SettingsRows; the reads cast without
     * a check.
     */
    @JvmStatic
    fun `SettingsScreen$lambda$68`(state: b0_2): Boolean = state.value as Boolean

    @JvmStatic
    fun `SettingsScreen$lambda$69`(state: b0_2, value: Boolean) { state.value = value }

    @JvmStatic
    fun `SettingsScreen$lambda$71`(state: Z_2): Int = state.intValue

    @JvmStatic
    fun `SettingsScreen$lambda$72`(state: Z_2, value: Int) { state.intValue = value }

    @JvmStatic
    fun `SettingsScreen$lambda$74`(state: b0_2): Boolean = state.value as Boolean

    @JvmStatic
    fun `SettingsScreen$lambda$75`(state: b0_2, value: Boolean) { state.value = value }

    @JvmStatic
    fun `SettingsScreen$lambda$77`(state: b0_2): Boolean = state.value as Boolean

    @JvmStatic
    fun `SettingsScreen$lambda$78`(state: b0_2, value: Boolean) { state.value = value }

    /**
     * A failed lookup or a null versionName both give an empty string.
     */
    private fun versionName(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
}
