/*
 * Encrypts a full backup on Default, writes it to the given Uri on IO, and reports either a
 * success text or the failure's message through messageState.
 */
package com.syrelix.vpn.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveBackup(context: android.content.Context, pass: CharArray, uri: Uri, messageState: MutableState<String?>) {
        // A failure in either step becomes the message, and the write step is skipped if
        // encryption throws.
        val msg = runCatching {
            val bytes = withContext(Dispatchers.Default) { encryptBackupBytes(context, pass) }
            withContext(Dispatchers.IO) { writeBackupBytes(context, uri, bytes) }
            "پشتیبان کامل و رمزنگاری‌شده ذخیره شد."
        }.getOrElse { it.message ?: "ساخت پشتیبان ممکن نشد." }
                            messageState.value = msg
    }
