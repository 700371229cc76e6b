/*
 * Checks two pieces of settings logic without any UI. The first is DnsSaveAction storing or
 * refusing a custom DNS, plus validateCustomDns on literal IPs. The second maps installed packages
 * to AppEntry rows with their system flag. Robolectric supplies the application context and a
 * package manager that packages can be installed into.
 */
package com.syrelix.vpn.ui.screens

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.runtime.mutableStateOf
import com.syrelix.vpn.data.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsLogicTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun customDnsIsStoredWhenDnsPolicyAcceptsItAndRefusedOtherwise() {
        val prefs = Prefs(ctx)
        val error = mutableStateOf<String?>(null)
        val dns = mutableStateOf("")
        val boot = mutableStateOf("")
        val show = mutableStateOf(true)
        val reconnect = mutableStateOf(false)
        val doh = "https://[2606:4700:4700::1111]/dns-query"
        // The DoH URL's host is a bracketed IPv6 literal: the URL is stored as remoteDns and the
        // bare literal, without brackets, as dnsBootstrap. After this call with true, reconnect is
        // true and show is false.
        runBlocking { DnsSaveAction(doh, prefs, error, dns, boot, show, true, reconnect)() }
        assertEquals(listOf(doh, "2606:4700:4700::1111"), listOf(prefs.remoteDns, prefs.dnsBootstrap))
        assertEquals(listOf(null, false, true), listOf(error.value, show.value, reconnect.value))

        // Same host with an http scheme: the refusal text lands in error, and the DoH URL stored
        // by the first call stays in prefs.
        runBlocking { DnsSaveAction("http://[2606:4700:4700::1111]/dns-query", prefs, error, dns, boot, show, false, reconnect)() }
        assertEquals("فقط IP معتبر یا آدرس DoH با https پذیرفته می\u200cشود.", error.value)
        assertEquals(doh, prefs.remoteDns)
        // A literal IP is its own bootstrap; a loopback one loops back into the device.
        assertEquals("2001:db8::53", validateCustomDns("2001:db8::53"))
        assertNull(validateCustomDns("::1"))
    }

    @Test
    fun appListFlagsSystemApps() {
        val pm = ctx.packageManager
        // One package carries FLAG_SYSTEM and one no flags; each label is the last segment of its
        // package name, so com.example.maps is labelled maps.
        for ((pkg, flags) in listOf("com.example.maps" to ApplicationInfo.FLAG_SYSTEM, "com.example.chat" to 0)) {
            shadowOf(pm).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; this.flags = flags; nonLocalizedLabel = pkg.substringAfterLast('.') }
            })
        }
        // The package manager lists more than the two installed here, so only com.example entries
        // are kept, sorted by package to fix the order.
        val apps = pm.getInstalledApplications(0).map { `PerAppScreenKt$PerAppScreen$apps$2$1$1`.fromContext(ctx, it) }
        assertEquals(
            listOf(AppEntry("com.example.chat", "chat", false), AppEntry("com.example.maps", "maps", true)),
            apps.filter { it.pkg.startsWith("com.example.") }.sortedBy { it.pkg },
        )
    }
}
