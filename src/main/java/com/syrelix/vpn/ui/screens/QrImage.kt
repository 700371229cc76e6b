package com.syrelix.vpn.ui.screens

import S2.X7
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object QrImage {
    /**
     * Resumes with the first barcode that has a value, or null when reading the image throws, the
     * scan fails, or no barcode holds a value.
     */
    suspend fun decode(context: Context, uri: Uri): String? = suspendCancellableCoroutine { cont ->
        try {
            val image = s3.a_2.a(context, uri)
            val scanner = X7.a()
            val task = scanner.i(image)
            val executor = X2.i_2.a
            task.e(executor, X2.e_2<List<p3.a_2>> { barcodes ->
                // First barcode that carries a value, or null if none does
                cont.resume(barcodes.firstOrNull { it.a.K() != null }?.a?.K())
            })
            task.d(executor, X2.d_2 { cont.resume(null) })
        } catch (e: Exception) {
            cont.resume(null)
        }
    }
}
