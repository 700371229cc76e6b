/*
 * Restores a backup from raw bytes and a password on Dispatchers.Default, then writes a success or
 * failure message into the shared message state.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syrelix.vpn.ui.toFarsiDigits
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RestoreBackupAction(
    private val context: Context,
    private val bytes: ByteArray,
    private val pass: CharArray,
    private val message: MutableState<String?>,
) {
            suspend operator fun invoke() {
                // Any exception thrown by restoreBackupTask is caught here and turned into the
                // failure text instead of propagating.
                val text = runCatching {
                    // The returned count is passed through toFarsiDigits before it is placed in
                    // the success text.
                    val count = withContext(Dispatchers.Default) { restoreBackupTask(context, bytes, pass) }
                    "${toFarsiDigits(count.toString())} سرور و تنظیمات بازیابی شد. برای هماهنگی کامل، برنامه را یک\u200cبار باز و بسته کنید."
                }.getOrElse {
                    "بازیابی ناموفق بود؛ فایل یا گذرواژه را بررسی کنید."
                }
                message.value = text
            }
}
