package com.syrelix.vpn.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.ComposeRoot
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.parser.ShareLinkParser
import com.syrelix.vpn.ui.theme.ThemeMode
import com.syrelix.vpn.ui.theme.ThemeState
import com.syrelix.vpn.vpn.ConnStatus
import com.syrelix.vpn.vpn.StateBridge
import com.syrelix.vpn.vpn.VpnController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(): Pair<MainActivity, ComposeRoot> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to ComposeRoot.of(activity)!!
    }

    @After
    fun idleTunnel() {
        StateBridge.apply(Intent(StateBridge.ACTION).putExtra("event", "idle"))
    }

    @Test
    fun `the app opens on Home with its status and connect button`() {
        val (_, root) = start()
        assertEquals("Button", root.find("اتصال")!!.kind)
        assertNotNull(root.find("قطع"))
    }

    @Test
    fun `connect asks for the VPN permission and connects to the best server once it is granted`() {
        val server = ShareLinkParser.parseLink("vless://0f7e8d6c-1111-2222-3333-444455556666@127.0.0.1:8443?security=none#one")!!
        ServerRepository.addAll(listOf(server))
        ShadowVpnService.setPrepareResult(Intent())
        val (activity, root) = start()

        root.find("اتصال")!!.click()
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(consent)
        assertEquals(ConnStatus.IDLE, VpnController.state.value.status)

        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        assertEquals(ConnStatus.CONNECTING, VpnController.state.value.status)
        assertEquals(server.id, VpnController.state.value.server?.id)
    }

    @Test
    fun `the saved theme mode is applied at start`() {
        Prefs(RuntimeEnvironment.getApplication()).themeMode = ThemeMode.DARK.name
        start()
        assertEquals(ThemeMode.DARK, ThemeState.appearance.value.mode)
    }
}
