/*
 * Suspends until a Play Services task derived from the given Uri settles, then resumes with the
 * first non-null K() value among its results, or with null on task failure, no match, or a setup
 * exception.
 */
package com.syrelix.vpn.ui.screens

import S2.X7
import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object QrImage {
    suspend fun decode(context: Context, uri: Uri): String? = suspendCancellableCoroutine { cont ->
        try {
            val image = s3.a_2.a(context, uri)
            val scanner = X7.a()
            val task = scanner.i(image)
            val executor = TaskExecutors.MAIN_THREAD
            task.addOnSuccessListener(executor, OnSuccessListener<List<p3.a_2>> { barcodes ->
                // First barcode that carries a value, or null if none does
                cont.resume(barcodes.firstOrNull { it.a.K() != null }?.a?.K())
            })
            // Both listeners run on TaskExecutors.MAIN_THREAD, and a failure resumes with null
            // rather than throwing, so callers only ever get a string or null.
            task.addOnFailureListener(executor, OnFailureListener { cont.resume(null) })
        } catch (e: Exception) {
            cont.resume(null)
        }
    }
}
