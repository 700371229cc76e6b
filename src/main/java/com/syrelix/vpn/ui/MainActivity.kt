package com.syrelix.vpn.ui

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelProvider
import com.syrelix.vpn.account.AccountRoot
import com.syrelix.vpn.account.AccountViewModel
import com.syrelix.vpn.account.SupportNotifications
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.screens.readClipboard
import com.syrelix.vpn.ui.theme.SyrelixTheme
import com.syrelix.vpn.ui.theme.ThemeState
import com.syrelix.vpn.vpn.SavedConnection
import com.syrelix.vpn.vpn.VpnController
import com.syrelix.vpn.vpn.VpnServiceRouter

/**
 * The launcher activity: the saved theme, then the account root, which hosts AppRoot in its settings page;
 * connecting (a saved server, or an account's leased one) asks for the VPN permission first.
 */
class MainActivity : ComponentActivity() {
    private lateinit var vm: MainViewModel
    private lateinit var account: AccountViewModel

    private val vpnPermission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val leased = account.preparedServer.value
        if (leased == null) vm.connect() else {
            VpnController.connect(this, leased)
            account.consumePrepared()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeState.load(this)
        vm = ViewModelProvider(this)[MainViewModel::class.java]
        account = ViewModelProvider(this)[AccountViewModel::class.java]
        openTicket(intent)
        val onConnect = action(AppRootThunk(CONNECT, this))
        setContent {
            SyrelixTheme {
                // AccountRoot connects a prepared lease itself once the permission is held; else it is asked here.
                val leased = account.preparedServer.collectAsState().value
                LaunchedEffect(leased) { if (leased != null) VpnService.prepare(this@MainActivity)?.let(vpnPermission::launch) }
                AccountRoot(account) { onClose -> AppRoot(vm, onConnect, onClose) }
            }
        }
        // Opening the app connects the last server when the settings ask for it and the VPN permission is held.
        if (savedInstanceState == null && Prefs(this).autoConnectOnOpen && !VpnController.userStopped &&
            VpnServiceRouter.running(this) != true && VpnService.prepare(this) == null
        ) SavedConnection.startIntent(this)?.let { startForegroundService(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openTicket(intent)
    }

    /** A tapped support notification opens its ticket. */
    private fun openTicket(intent: Intent?) {
        intent?.getStringExtra(SupportNotifications.EXTRA_TICKET)?.let(account::openSupportNotification)
    }

    /** The account polls the server only while the app is in the foreground. */
    override fun onStart() {
        super.onStart()
        account.setForeground(true)
    }

    override fun onStop() {
        super.onStop()
        account.setForeground(false)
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
