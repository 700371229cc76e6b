package com.syrelix.vpn.ui

import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.ComposeRoot
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.theme.ThemeMode
import com.syrelix.vpn.ui.theme.ThemeState
import com.syrelix.vpn.vpn.StateBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(): Pair<MainActivity, ComposeRoot> = SignedInClient.open()

    @After
    fun idleTunnel() {
        SignedInClient.close()
        StateBridge.apply(Intent(StateBridge.ACTION).putExtra("event", "idle"))
    }

    @Test
    fun `the app opens on the account's sign-in, and a signed-in user reaches Home from its settings`() {
        SignedInClient.freshApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ComposeRoot.of(activity)!!.find("ورود"))
        val (_, root) = start()
        assertEquals("Button", root.find("اتصال")!!.kind)
        assertNotNull(root.find("قطع"))
    }

    @Test
    fun `the saved theme mode is applied at start`() {
        Prefs(RuntimeEnvironment.getApplication()).themeMode = ThemeMode.DARK.name
        start()
        assertEquals(ThemeMode.DARK, ThemeState.appearance.value.mode)
    }
}
