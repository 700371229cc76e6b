/*
 * Drives the settings, per-app and diagnostics screens in a real ComponentActivity under
 * Robolectric. It finds UI nodes by their visible text through ComposeRoot and checks what lands
 * in Prefs, ServerRepository, the clipboard and the VPN builder shadow. Each test first calls
 * show, which creates the activity, so nothing read through activity (prefs, root) may be touched
 * before that. Taps and typing are followed by draining the main looper so recomposition and
 * posted work finish; results that arrive later are awaited with waitFor. StateBridge is shared
 * across tests and is reset to idle after each one.
 */
package com.syrelix.vpn.ui.screens

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.UiNode
import androidx.compose.ui.graphics.Color
import com.syrelix.vpn.core.ServerCodec
import com.syrelix.vpn.core.TunnelOptions
import com.syrelix.vpn.data.FragmentMode
import com.syrelix.vpn.data.Ipv6Mode
import com.syrelix.vpn.data.NetworkAction
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.ui.theme.BrandOrange
import com.syrelix.vpn.ui.theme.DarkAccent
import com.syrelix.vpn.ui.theme.SyrelixTheme
import com.syrelix.vpn.ui.theme.ThemeState
import com.syrelix.vpn.util.CrashLogger
import com.syrelix.vpn.util.LogBuffer
import com.syrelix.vpn.vpn.ShadowVpnBuilder
import com.syrelix.vpn.vpn.StateBridge
import com.syrelix.vpn.vpn.SyrelixVpnService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private lateinit var activity: ComponentActivity
    /**
     * Built anew on each read, so it always wraps the activity from the latest show call.
     */
    private val prefs get() = Prefs(activity)
    private val root get() = ComposeRoot.of(activity)!!
    private val server = ServerConfig(
        id = "s1", name = "s1", protocol = Protocol.VLESS, address = "127.0.0.1", port = 443,
        uuid = "11111111-1111-1111-1111-111111111111",
    )
    /**
     * Counts calls to the reconnect callback that settings passes to SettingsScreen.
     */
    private var reconnects = 0

    private fun show(content: @Composable () -> Unit) {
        // A new activity on every call; the backup test calls settings twice and its second
        // activity reads the same application storage.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ServerRepository.init(activity)
        activity.setContent(content = content)
        idle()
    }

    private fun settings() = show { SettingsScreenKt.SettingsScreen({}, {}, { reconnects++ }) }

    @After
    fun tearDown() = StateBridge.apply(Intent().putExtra("event", "idle"))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * On a miss it fails with the whole printed tree, so the message shows what was on screen.
     */
    private fun node(text: String, under: UiNode = root.tree) = under.find(text) ?: error("no \"$text\" in\n${root.print()}")

    /**
     * single fails when no dialog or more than one is open, so each use also checks that exactly
     * one dialog is showing.
     */
    private fun dialog() = root.tree.findAll { it.kind == "Dialog" }.single()

    private fun tap(text: String, under: UiNode = root.tree) {
        node(text, under).click()
        idle()
    }

    /** The control of the row titled [title] (its Switch, TextField, ...). */
    private fun control(title: String, kind: String) =
        generateSequence(node(title)) { it.parent }.firstNotNullOf { p -> p.findAll { it.kind == kind }.firstOrNull() }

    private fun enter(label: String, text: String) {
        // The label can be a field's hint or its error text, since control walks up to the nearest
        // row holding a TextField.
        control(label, "TextField").type(text)
        idle()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // Polls every 20 ms for up to 15 s, idling the main looper each round so results posted
        // back are applied; on timeout it fails with the printed tree.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what in\n${root.print()}" }
            Thread.sleep(20)
            idle()
        }
    }

    /** Answers the document picker the screen launched with [uri] (through the activity's registry). */
    private fun pick(uri: Uri) {
        // The launch made by the preceding tap is answered with its own intent, so the result
        // reaches that launcher's callback with RESULT_OK and the uri as data.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    @Test
    fun eachKindOfSettingIsStoredAndAChangeWhileConnectedAsksToReconnect() {
        // Every tap picks one option by its visible label while StateBridge is idle, so no change
        // may open the reconnect dialog.
        settings()
        tap("سایت‌های ایرانی بدون VPN")
        tap("همیشه")
        tap("تیره")
        tap("قطع اینترنت هنگام قطع تونل")
        tap("از تونل")
        // These options are labelled in Persian digits: ۱۴۰۰ sets the MTU to 1400 and ۵ the
        // failover retries to 5.
        tap("۱۴۰۰")
        tap("۵")
        tap("اتصال")
        tap("۱۲ ساعت")
        control("رنگ پویا", "Switch").toggle()
        idle()
        val p = prefs
        assertFalse(p.iranDirect)
        assertEquals(FragmentMode.ALWAYS, p.fragmentMode)
        assertEquals("DARK", p.themeMode)
        assertTrue(p.killSwitch)
        assertEquals(Ipv6Mode.TUNNEL, p.ipv6Mode)
        assertEquals(1400, p.mtu)
        assertEquals(5, p.failoverRetries)
        assertEquals(NetworkAction.CONNECT, p.wifiAction)
        assertEquals(12, p.subUpdateHours)
        assertTrue(p.dynamicColor)
        // TunnelOptions built from the stored prefs carries the chosen MTU, so the setting reaches
        // the tunnel configuration.
        assertEquals(1400, TunnelOptions.from(p).mtu)
        assertTrue(root.tree.findAll { it.kind == "Dialog" }.isEmpty())

        // Reports a connected session for server; from here a changed setting is followed by a
        // dialog offering to apply it by reconnecting.
        StateBridge.apply(Intent().putExtra("event", "connected").putExtra("server_json", ServerCodec.toJson(server)))
        idle()
        // Tapping the QUIC row stores blockQuic as false before any choice is made in the dialog.
        tap("مسدودسازی QUIC")
        assertFalse(prefs.blockQuic)
        node("اعمال تنظیم جدید", dialog())
        // Choosing reconnect calls the settings callback once and closes the dialog.
        tap("اتصال مجدد", dialog())
        assertEquals(1, reconnects)
        assertTrue(root.tree.findAll { it.kind == "Dialog" }.isEmpty())
    }

    @Test
    fun theDynamicColourSwitchTakesTheThemeFromTheWallpaperLightOrDark() {
        var primary: Color? = null
        // SyrelixTheme wraps the screen so primary holds the colour scheme's primary from the
        // latest composition.
        show { SyrelixTheme { primary = MaterialTheme.colorScheme.primary; SettingsScreenKt.SettingsScreen({}, {}, {}) } }
        ThemeState.load(activity)
        idle()
        // Light theme with dynamic colour off gives BrandOrange. With it on, primary follows the
        // system accent: shade 600 in light and 200 in dark. Dark with dynamic colour off again
        // gives DarkAccent.
        assertEquals(BrandOrange, primary)
        control("رنگ پویا", "Switch").toggle()
        idle()
        assertEquals(Color(activity.getColor(android.R.color.system_accent1_600)), primary)
        tap("تیره")
        assertEquals(Color(activity.getColor(android.R.color.system_accent1_200)), primary)
        control("رنگ پویا", "Switch").toggle()
        idle()
        assertEquals(DarkAccent, primary)
    }

    @Test
    fun aDnsPresetIsAppliedAndABadCustomDnsShowsItsError() {
        settings()
        tap("DNS")
        tap("Google", dialog())
        assertEquals("https://dns.google/dns-query", prefs.remoteDns)
        assertEquals("8.8.8.8", prefs.dnsBootstrap)
        assertTrue(root.tree.findAll { it.kind == "Dialog" }.isEmpty())

        tap("DNS")
        // The field is found by its hint; text that is neither an IP nor an https URL is refused.
        enter("نمونه: https://dns.example/dns-query", "not a resolver")
        tap("ذخیره سفارشی", dialog())
        // The save's outcome is awaited by polling; after the refusal the preset stored earlier is
        // still in prefs.
        waitFor("the error") { root.tree.find("فقط IP معتبر") != null }
        assertEquals("https://dns.google/dns-query", prefs.remoteDns)

        // The field is now reached through its error text; a plain IPv6 literal is stored as both
        // resolver and bootstrap.
        enter("فقط IP معتبر", "2606:4700:4700::1111")
        tap("ذخیره سفارشی", dialog())
        waitFor("the dialog to close") { root.tree.findAll { it.kind == "Dialog" }.isEmpty() }
        assertEquals("2606:4700:4700::1111", prefs.remoteDns)
        assertEquals("2606:4700:4700::1111", prefs.dnsBootstrap)
    }

    @Test
    fun perAppModeAndAppsAreStoredAndReachTheTunnel() {
        val pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
        // Three packages, only SysTool flagged FLAG_SYSTEM; system apps stay hidden until the
        // switch shows them.
        listOf(Triple("org.example.browser", "Browser", false), Triple("org.example.maps", "Maps", false), Triple("org.example.sys", "SysTool", true))
            .forEach { (pkg, label, system) ->
                pm.installPackage(PackageInfo().apply {
                    packageName = pkg
                    applicationInfo = ApplicationInfo().apply {
                        packageName = pkg
                        nonLocalizedLabel = label
                        if (system) flags = ApplicationInfo.FLAG_SYSTEM
                    }
                })
            }
        show { PerAppScreen {} }
        assertNull(root.tree.find("SysTool"))
        control("نمایش برنامه‌های سیستمی", "Switch").toggle()
        idle()
        node("SysTool")
        // The search text brow keeps Browser in the list and hides Maps.
        enter("جستجوی برنامه", "brow")
        assertNull(root.tree.find("Maps"))
        tap("Browser")
        // The mode in which only the selected apps use the VPN stores the package set and
        // perAppBypass false.
        tap("فقط برنامه‌های انتخابی از VPN")
        assertEquals(setOf("org.example.browser"), prefs.perAppPackages)
        assertFalse(prefs.perAppBypass)

        val service = Robolectric.buildService(SyrelixVpnService::class.java).create().get()
        // Builds a TUN through ShadowVpnBuilder; the selected package must appear as allowed, with
        // nothing disallowed.
        service.establishTun(1500)
        assertEquals(listOf("org.example.browser"), ShadowVpnBuilder.last!!.allowed)
        assertTrue(ShadowVpnBuilder.last!!.disallowed.isEmpty())

        // The direct mode for selected apps sets perAppBypass true, and clearing empties the
        // selection.
        tap("برنامه‌های انتخابی مستقیم")
        tap("پاک کردن انتخاب‌ها")
        assertTrue(prefs.perAppPackages.isEmpty())
        assertTrue(prefs.perAppBypass)
    }

    @Test
    fun theDiagnosticsLogIsReadCopiedClearedAndSent() {
        show { DiagnosticsScreen {} }
        val app = activity.application
        LogBuffer.log(app, "test", "diag-line")
        // The default handler is cleared before install and restored after, so the handler called
        // next is the one CrashLogger.install set, and later tests get the original back.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(null)
        CrashLogger.install(app)
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("diag-crash"))
        Thread.setDefaultUncaughtExceptionHandler(before)

        // Refresh shows both the LogBuffer line and the crash record.
        tap("تازه‌سازی")
        node("diag-line")
        node("diag-crash")
        tap("کپی")
        // The copied text holds both entries, and the screen confirms the copy.
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue("diag-line" in clip && "diag-crash" in clip)
        node("گزارش کپی شد.")

        // Clearing removes only the crash record: the LogBuffer line stays and CrashLogger.read
        // returns an empty string.
        tap("پاک کردن")
        assertNull(root.tree.find("diag-crash"))
        node("diag-line")
        assertEquals("", CrashLogger.read(app))

        // The share icon is found by the text Filled.Share; the chooser it starts wraps an
        // ACTION_SEND carrying the log text.
        tap("Filled.Share")
        val chooser = shadowOf(activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue("diag-line" in send.getStringExtra(Intent.EXTRA_TEXT)!!)
    }

    @Test
    fun aBackupRestoresIntoAFreshInstallAndAWrongPasswordFails() {
        settings()
        ServerRepository.addAll(listOf(server))
        prefs.tlsFingerprint = "firefox"
        // A temp file on disk receives the encrypted backup when the picker is answered with its
        // uri.
        val file = Uri.fromFile(File.createTempFile("backup", ".bin").apply { deleteOnExit() })

        tap("ساخت پشتیبان")
        enter("حداقل ۸ نویسه", "short")
        // A five-character password leaves the choose-location button disabled; enabled is read on
        // the nearest clickable ancestor of the button's text.
        assertFalse(node("انتخاب محل", dialog()).let { b -> generateSequence(b) { it.parent }.first { it.onClick != null }.enabled })
        enter("حداقل ۸ نویسه", "correct horse")
        tap("انتخاب محل", dialog())
        pick(file)
        waitFor("the backup") { root.tree.find("پشتیبان کامل و رمزنگاری‌شده ذخیره شد.") != null }

        // A fresh install: no data, a new activity.
        activity.getSharedPreferences("settings", 0).edit().clear().commit()
        // With the settings file cleared and the server removed, the new activity reads chrome as
        // the TLS fingerprint.
        ServerRepository.remove(server.id)
        settings()
        assertEquals("chrome", prefs.tlsFingerprint)

        tap("بازیابی")
        pick(file)
        waitFor("the password dialog") { root.tree.findAll { it.kind == "Dialog" }.isNotEmpty() }
        enter("حداقل ۸ نویسه", "wrong password")
        tap("بازیابی", dialog())
        waitFor("the failure") { root.tree.find("بازیابی ناموفق بود") != null }
        // The wrong password fails the restore and adds no server.
        assertTrue(ServerRepository.servers.value.isEmpty())

        tap("بازیابی")
        pick(file)
        waitFor("the password dialog") { root.tree.findAll { it.kind == "Dialog" }.isNotEmpty() }
        enter("حداقل ۸ نویسه", "correct horse")
        tap("بازیابی", dialog())
        // The right password restores the single server s1 and the firefox fingerprint set before
        // the backup.
        waitFor("the restore") { root.tree.find("سرور و تنظیمات بازیابی شد") != null }
        node("۱ سرور")
        assertEquals(listOf("s1"), ServerRepository.servers.value.map { it.id })
        assertEquals("firefox", prefs.tlsFingerprint)
    }
}
