package com.syrelix.vpn.ui.screens

import android.net.Uri

/** نوشتن بایت‌های پشتیبان رمزنگاری‌شده روی IO توسط تماس‌گیرنده. */
fun writeBackupBytes(context: android.content.Context, uri: Uri, bytes: ByteArray) {
    // A null stream throws here; saveBackup reports that as its message.
    context.contentResolver.openOutputStream(uri, "w")!!.use { it.write(bytes) }
}
