/*
 * Wraps a composable click target that first asks the view model to select the best entry and then
 * runs the caller's connect callback, showing content shared by all instances.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.Composable
import com.syrelix.vpn.ui.MainViewModel
import o0.i

internal class ConnectButtonContent(
    private val vm: MainViewModel,
    private val onConnectServer: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        i(onClick = { selectBestAndConnect(vm, onConnectServer) }, content = content)
    }

    companion object {
        private val content = `ComposableSingletons$HomeScreenKt`.lambda_1
        @JvmStatic
        fun selectBestAndConnect(
            vm: MainViewModel,
            onConnectServer: () -> Unit,
        ) {
            // This runs before onConnectServer, so whatever it selects is already in place when
            // the callback fires.
            vm.selectBest()
            onConnectServer()
        }
    }
}
