/*
 * A composable cancel button that only resets the shared pending-delete state to null and leaves
 * every server untouched.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrelix.vpn.data.model.ServerConfig

internal class ServersScreenDeleteDismiss(
    private val pendingDelete: MutableState<ServerConfig?>,
) :  ( @Composable () -> Unit) {
    @Composable
    override fun invoke() {
        Button({ pendingDelete.value = null }) { Text("انصراف") }
    }
}
