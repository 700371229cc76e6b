/*
 * Runs one of two jobs depending on kind, reading its inputs from seven untyped slots that it
 * casts by position, so a wrong order fails with a ClassCastException at run time. For kind 0 the
 * slots go unchanged to bindCameraUseCases. For any other kind they describe one frame: the frame
 * is wrapped, optionally cropped, and passed to the analyzer stored in the binder. The returned
 * future is then completed, or failed if a0 is false. The binder's e field must already hold an
 * AnalyzerHolder before such a task runs.
 */
package com.syrelix.vpn.ui.screens

import android.graphics.Matrix
import android.graphics.Rect
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import B0.h
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import n3.a_2
import x.C_2
import x.N_2
import x.a0_2
import x.f_2

// Kind 0 binds the camera; any other kind hands one frame to the analyzer.
class CameraTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // The slot order here must match the parameter order of bindCameraUseCases.
            0 -> bindCameraUseCases(
                first as C.b_2,
                second as ExecutorService,
                third as LifecycleOwner,
                fourth as N.j_2,
                fifth as a_2,
                sixth as Ref.ObjectRef<Any?>,
                seventh as (Any?) -> Unit,
            )

            else -> {
                val analysisConfig = first as C_2
                val resultHolder = second as N_2
                val matrix = third as Matrix
                val resultHolder2 = fourth as N_2
                val rect = fifth as Rect
                val binder = sixth as h
                val completer = seventh as CallbackToFutureAdapter.Completer<Any>
                // When a0 is false, no frame is built and only the completer is failed.
                if (analysisConfig.a0) {
                    val imageBuffer = resultHolder.e().b()
                    val timestamp = resultHolder.e().c()
                    // The value passed in third position is 0 whenever x is set, and e otherwise.
                    a0_2(
                        resultHolder2, null,
                        f_2(
                            imageBuffer, timestamp,
                            if (analysisConfig.x) 0 else analysisConfig.e, matrix
                        )
                    ).let { analyzedFrame ->
                        Rect(rect).let { cropRect ->
                            if (!cropRect.isEmpty) {
                                // Works on a copy, so the caller's rect stays unchanged. For
                                // example, rect (10,10,500,500) with y=400 and z=300 becomes
                                // (10,10,400,300), and a copy with no overlap is emptied. An empty
                                // input rect skips the crop step entirely.
                                if (!cropRect.intersect(0, 0, analyzedFrame.y, analyzedFrame.z)) {
                                    cropRect.setEmpty()
                                }
                                // Assigns x while holding the lock on w, so other code that locks
                                // w sees a complete value.
                                synchronized(analyzedFrame.w) {
                                    analyzedFrame.x = cropRect
                                }
                            }
                            // The cast fails if e holds anything other than an AnalyzerHolder.
                            val analyzerHolder = binder.e as AnalyzerHolder
                            val callback = analyzerHolder.callback
                            analyzeImage(analyzerHolder.analyzer, analyzerHolder.ref, callback, analyzedFrame)
                            // Resolves the future with null only after analyzeImage returns.
                            completer.set(null)
                        }
                    }
                } else {
                    completer.setException(G2.b_2("ImageAnalysis is detached", 1))
                }
            }
        }
    }
}
