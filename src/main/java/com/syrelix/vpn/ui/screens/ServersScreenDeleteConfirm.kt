/*
 * A composable confirm button, usable wherever a composable () -> Unit slot is expected, that
 * removes the given server through the view model and then resets the shared pending-delete state.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.ui.MainViewModel

internal class ServersScreenDeleteConfirm(
    private val vm: MainViewModel,
    private val toDelete: ServerConfig,
    private val pendingDelete: MutableState<ServerConfig?>,
) :  ( @Composable () -> Unit) {
    @Composable
    override fun invoke() {
        Button({
            // Removal uses the id captured at construction, so it does not depend on pendingDelete
            // still holding that server.
            vm.removeServer(toDelete.id)
            pendingDelete.value = null
        }) {
            Text("حذف", color = Color.White)
        }
    }
}
