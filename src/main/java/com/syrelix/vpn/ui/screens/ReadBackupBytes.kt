package com.syrelix.vpn.ui.screens

import android.net.Uri

/** خواندن بایت‌های فایل پشتیبان روی IO توسط تماس‌گیرنده. */
fun readBackupBytes(context: android.content.Context, uri: Uri): ByteArray? =
    runCatching {
        val size = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
        // اندازهٔ نامعلوم (-1) مانع خواندن نیست؛ فقط فایل بزرگ‌تر از ۱۰ مگابایت رد می‌شود.
        if (size >= 0 && size > 10_485_760L) throw IllegalArgumentException("فایل بیش از حد بزرگ است.")
        // A null stream and any exception, including the size rejection, both make this return
        // null.
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    }.getOrNull()
