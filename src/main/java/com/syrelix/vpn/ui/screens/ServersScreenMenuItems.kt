/*
 * Builds the body of a per-server action menu as a composable slot: a small address:port caption
 * wrapped by ltr, then action rows. Every row ends by setting menuFor to null. The QR and delete
 * rows only hand the server to pendingQr or pendingDelete, leaving the next step to whatever
 * observes those states.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.ui.MainViewModel
import com.syrelix.vpn.ui.ltr
import com.syrelix.vpn.ui.theme.FailedRed

internal class ServersScreenMenuItems(
    private val menuServer: ServerConfig,
    private val vm: MainViewModel,
    private val context: Context,
    private val onEditServer: (String) -> Unit,
    private val menuFor: MutableState<ServerConfig?>,
    private val pendingQr: MutableState<ServerConfig?>,
    private val pendingDelete: MutableState<ServerConfig?>,
) : ( @Composable () -> Unit) {
    @Composable
    override fun invoke() {
        Column {
            Text(
                ltr(menuServer.address + ":" + menuServer.port), modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
            )
            MenuItem("تست دقیق این سرور") { vm.testOne(menuServer); menuFor.value = null }
            // A blank or whitespace-only rawUri hides the QR, copy and share rows, since all three
            // act on that string.
            if (menuServer.rawUri.isNotBlank()) {
                MenuItem("نمایش QR") { pendingQr.value = menuServer; menuFor.value = null }
                MenuItem("کپی لینک") { copyText(context, menuServer.rawUri); menuFor.value = null }
                MenuItem("اشتراک‌گذاری") { shareText(context, menuServer.rawUri); menuFor.value = null }
            }
            MenuItem("ویرایش") { onEditServer(menuServer.id); menuFor.value = null }
            // Nothing is removed here; the server waits in pendingDelete, where
            // ServersScreenDeleteConfirm can later remove it by id.
            MenuItem("حذف", color = FailedRed) {
                pendingDelete.value = menuServer
                menuFor.value = null
            }
        }
    }
}
