/*
 * Reads a chosen backup file off the main thread and records the result in Compose state: null
 * bytes set an error message, otherwise the backup mode switches to restore.
 */
package com.syrelix.vpn.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun restoreBackup(context: android.content.Context, uri: Uri, restoreBytesState: MutableState<ByteArray?>, messageState: MutableState<String?>, backupModeState: MutableState<String?>) {
        val bytes = withContext(Dispatchers.IO) { readBackupBytes(context, uri) }
                            // Stored even when null, so bytes from an earlier read are replaced.
                            restoreBytesState.value = bytes
        if (restoreBytesState.value == null) messageState.value = "خواندن فایل ممکن نشد."
                            else backupModeState.value = "restore"
    }
