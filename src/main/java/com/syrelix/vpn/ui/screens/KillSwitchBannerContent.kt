/*
 * Shows KillSwitchBanner as an extension on y_2, wiring its release action to the view model and
 * its other action to the caller's connect callback.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.Composable
import com.syrelix.vpn.ui.MainViewModel
import r0.d1_2
import T.y_2

internal class KillSwitchBannerContent(
    private val vm: MainViewModel,
    private val onConnectServer: () -> Unit,
    private val stateDelegate: d1_2,
) {
    @Composable
    fun y_2.invoke() {
        // The error is read from stateDelegate on each invocation, so the banner shows the state
        // current at that call.
        val error = `HomeScreen$lambda$0`(stateDelegate).error
        KillSwitchBanner(error, vm::releaseKillSwitch, { connectServer(onConnectServer) })
    }

    companion object {
        @JvmStatic
        fun connectServer(onConnectServer: () -> Unit) {
            onConnectServer()
        }
    }
}
