/*
 * Shows a camera preview and reports the first QR value seen. QrScanner remembers a single-thread
 * executor, a scanner and a Ref for the first value, and builds the view through AndroidView.
 * createPreviewView returns the view at once and posts CameraTask to the main thread.
 * bindCameraUseCases installs an AnalyzerHolder on that executor. analyzeImage scans a frame,
 * deliverResults picks the first value, and onQrCodeScanned passes it on once. Leaving the
 * composition unbinds the camera and stops the executor.
 */
@file:JvmName("QrScannerKt")

package com.syrelix.vpn.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/**
 * The camera preview; each frame goes to the barcode scanner, and [onResult] gets the text of the
 * first QR code found, once.
 */
@Composable
fun QrScanner(onResult: (String) -> Unit) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val executor = remember { Executors.newSingleThreadExecutor() }
    val scanner = remember { S2.X7.a() }
    // Remembered so it survives recompositions. It starts null and is set on the first value,
    // which is why onResult fires once while this scanner stays in the composition.
    val seen = remember { Ref.ObjectRef<Any?>() }
    @Suppress("UNCHECKED_CAST")
    AndroidView(factory = ScreenCallback(executor, owner, scanner, seen, onResult, 2) as (Context) -> N.j_2)
    DisposableEffect(Unit) {
        onDispose {
            // The camera is unbound before the executor is shut down, so no analyzer is left bound
            // to a stopped executor.
            C.b_2.getInstance(context).unbindAll()
            executor.shutdown()
        }
    }
}

/** QrScanner in compiled form (ScreenComposable's restart call). */
fun recomposeQrScanner(onResult: Function1<*, *>, changed: Int, composer: r0.m_2?, force: Int?): Any {
    @Suppress("UNCHECKED_CAST")
    QrScanner(onResult as (String) -> Unit)
    return Unit
}

/** The preview view; the camera is bound once the provider is ready, on the main thread as CameraX hands it. */
fun createPreviewView(
    executor: ExecutorService,
    owner: LifecycleOwner,
    scanner: n3.a_2,
    seen: Ref.ObjectRef<*>,
    onResult: (String) -> Unit,
    context: Context,
): N.j_2 {
    val view = N.j_2(context)
    val provider = C.b_2.getInstance(context)
    val onScanned = LambdaDispatcher(2, seen, onResult)
    // Binding is posted to the main executor rather than done inline, so the view reaches
    // AndroidView first and the camera is bound afterwards.
    ContextCompat.getMainExecutor(context).execute(CameraTask(provider, executor, owner, view, scanner, seen, onScanned, 0))
    return view
}

/** Binds the frame analysis, whose analyzer is the scanner, to [owner]'s lifecycle. */
fun bindCameraUseCases(
    provider: C.b_2,
    executor: ExecutorService,
    owner: LifecycleOwner,
    view: N.j_2,
    scanner: n3.a_2,
    seen: Ref.ObjectRef<Any?>,
    onScanned: (Any?) -> Unit,
) {
    val analysis = B0.h()
    analysis.setAnalyzer(executor, AnalyzerHolder(scanner, seen, onScanned))
    // Unbinding first leaves the analysis as the only use case bound to owner, even if this runs
    // again for a new view.
    provider.unbindAll()
    provider.bindToLifecycle(owner, analysis)
}

/** Scans one frame; the barcodes go to [onScanned] and the frame is closed once the scan completes. */
fun analyzeImage(scanner: n3.a_2, seen: Ref.ObjectRef<Any?>, onScanned: (Any?) -> Unit, frame: x.N_2) {
    val image = s3.a_2.fromMediaImage(frame, frame.e().rotationDegrees)
    // Both listeners run on the main thread. The complete listener closes the frame whether the
    // scan succeeded or failed, which the success listener alone would not.
    scanner.i(image)
        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, QrScannerCallback(PackageListDispatch(1, onScanned)))
        .addOnCompleteListener(TaskExecutors.MAIN_THREAD, QrScannerCallback(frame))
}

fun invokeCallback(dispatch: PackageListDispatch, result: Any?) {
    dispatch.invoke(result)
}

/** Hands the first barcode value to [onScanned]. */
fun deliverResults(barcodes: List<*>, onScanned: Function1<*, *>): Any {
    // The first barcode yielding a non-null value wins. An empty list, or one with only nulls,
    // calls nothing.
    val value = barcodes.firstNotNullOfOrNull { (it as p3.a_2).a.K() }
    @Suppress("UNCHECKED_CAST")
    if (value != null) (onScanned as (Any?) -> Any?)(value)
    return Unit
}

fun closeImageProxy(frame: x.N_2, task: Task<*>) {
    frame.close()
}

/** Passes on the first value only: later frames showing the same code are ignored. */
fun onQrCodeScanned(seen: Ref.ObjectRef<*>, onResult: (String?) -> Unit, value: String?): Any {
    @Suppress("UNCHECKED_CAST")
    val ref = seen as Ref.ObjectRef<Any?>
    // Example: frames give "abc", then "abc", then "xyz"; only the first is passed on, because
    // element is no longer null. A null value is skipped without marking seen.
    if (value != null && ref.element == null) {
        ref.element = value
        onResult(value)
    }
    return Unit
}
