package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.data.backup.EncryptedBackup

/** بازیابی پشتیبان رمزنگاری‌شده روی Default توسط تماس‌گیرنده؛ تعداد سرورها را برمی‌گرداند. */
fun restoreBackupTask(context: android.content.Context, bytes: ByteArray, pass: CharArray): Int =
    EncryptedBackup.restore(context, bytes, pass)
