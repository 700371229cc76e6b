package com.syrelix.vpn.ui

import android.net.VpnService
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.screens.readClipboard
import com.syrelix.vpn.ui.theme.SyrelixTheme
import com.syrelix.vpn.ui.theme.ThemeState
import com.syrelix.vpn.vpn.SavedConnection
import com.syrelix.vpn.vpn.VpnController
import com.syrelix.vpn.vpn.VpnServiceRouter

/** The launcher activity: the saved theme, then AppRoot under it; connecting asks for the VPN permission first. */
class MainActivity : ComponentActivity() {
    private lateinit var vm: MainViewModel

    private val vpnPermission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) vm.connect()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeState.load(this)
        vm = ViewModelProvider(this)[MainViewModel::class.java]
        val onConnect = action(AppRootThunk(CONNECT, this))
        setContent { SyrelixTheme { AppRoot(vm, onConnect, ::finish) } }
        // Opening the app connects the last server when the settings ask for it and the VPN permission is held.
        if (savedInstanceState == null && Prefs(this).autoConnectOnOpen && !VpnController.userStopped &&
            VpnServiceRouter.running(this) != true && VpnService.prepare(this) == null
        ) SavedConnection.startIntent(this)?.let { startForegroundService(it) }
    }

    /** The clipboard is readable only while the window has focus; text holding servers is offered for import. */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) vm.checkClipboard(readClipboard())
    }

    /** Connects now when the VPN permission is held, else asks for it and connects once granted. */
    private fun connectWithPermission() {
        val request = VpnService.prepare(this)
        if (request == null) vm.connect() else vpnPermission.launch(request)
    }

    companion object {
        /** AppRootThunk's kind for this activity's action (any kind past the seven navigation callbacks). */
        private const val CONNECT = 8

        @JvmStatic
        fun activityAction(activity: MainActivity): Any {
            activity.connectWithPermission()
            return Unit
        }
    }
}
