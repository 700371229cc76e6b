package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.data.backup.EncryptedBackup

/** رمزنگاری پشتیبان روی Default توسط تماس‌گیرنده. */
fun encryptBackupBytes(context: android.content.Context, pass: CharArray): ByteArray =
    EncryptedBackup.export(context, pass)
