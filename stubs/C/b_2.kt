// Stand-in: CameraX's ProcessCameraProvider under its short name. The camera is an image file that the launcher
// names (system property `syrelix.camera.image`); no file, no frames. While an analysis is bound, each frame is
// that image's luminance, handed to the analysis on its executor as CameraX does (through its per-frame runnable,
// which the app holds as CameraTask kind 1); the next frame comes once the analyzer has closed the last one.
package C

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import host.ImageLuminance
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

class b_2 private constructor() {
    private val bound = ArrayList<Pair<B0.h, x.C_2>>()

    /** Binds the analysis until [unbindAll] or until the owner is destroyed. */
    fun bindToLifecycle(owner: LifecycleOwner, analysis: B0.h) {
        val state = x.C_2()
        synchronized(bound) { bound += analysis to state }
        // Destroying any bound owner unbinds every analysis here, while CameraX unbinds only the
        // use cases bound to that owner.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbindAll()
        })
        val image = System.getProperty(IMAGE_PROPERTY)?.let { ImageLuminance.decode(File(it).readBytes()) } ?: return
        thread(isDaemon = true, name = "camera") {
            var timestamp = 0L
            while (state.a0) {
                val frame = Frame(image, x.f_2(null, timestamp++, 0, Matrix()))
                val executor = analysis.executor
                if (executor != null) {
                    CallbackToFutureAdapter.getFuture<Any> { completer ->
                        executor.execute(frameTask.newInstance(state, frame, Matrix(), frame, Rect(), analysis, completer, 1) as Runnable)
                        "analyzeImage"
                    }
                    frame.closed.await()
                }
                // Frames come at most one per 100 ms after the last was closed, not at a camera's
                // own rate.
                Thread.sleep(FRAME_GAP_MS)
            }
        }
    }

    fun unbindAll() {
        synchronized(bound) {
            bound.forEach { it.second.a0 = false }
            bound.clear()
        }
    }

    private class Frame(private val image: ImageLuminance, private val info: x.f_2) : x.N_2 {
        val closed = CountDownLatch(1)
        override val width get() = image.width
        override val height get() = image.height
        override val luminance get() = image.bytes

        override fun e() = info

        override fun close() = closed.countDown()
    }

    companion object {
        const val IMAGE_PROPERTY = "syrelix.camera.image"
        private const val FRAME_GAP_MS = 100L

        /** CameraX's per-frame runnable: compiled into the app (CameraTask kind 1), so found by its name. */
        private val frameTask by lazy {
            Class.forName("com.syrelix.vpn.ui.screens.CameraTask").constructors.single()
        }

        private val instance by lazy { b_2() }

        /** getInstance; ready at once, where CameraX hands back a future. */
        @JvmStatic
        fun getInstance(context: Context): b_2 = instance
    }
}
