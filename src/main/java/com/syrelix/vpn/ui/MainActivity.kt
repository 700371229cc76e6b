package com.syrelix.vpn.ui

import android.net.VpnService
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.syrelix.vpn.ui.screens.readClipboard
import com.syrelix.vpn.ui.theme.SyrelixTheme
import com.syrelix.vpn.ui.theme.ThemeState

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
