// Stand-in: CameraX image types under their short names: N_2 ImageProxy (a frame as 8-bit luminance rows, its
// info, close()), f_2 ImmutableImageInfo, a0_2 SettableImageProxy (a frame with new info; closing it closes the
// frame), C_2 the image analyzer's state (attached, output rotation enabled, relative rotation).
package x

import android.graphics.Matrix

interface N_2 {
    val width: Int
    val height: Int
    val luminance: ByteArray

    /** getImageInfo. */
    fun e(): f_2

    fun close()
}

class f_2(private val tagBundle: Any?, private val timestamp: Long, val rotationDegrees: Int, val matrix: Matrix) {
    fun b(): Any? = tagBundle

    fun c(): Long = timestamp
}

class a0_2(private val image: N_2, cropRect: android.graphics.Rect?, private val info: f_2) : N_2 {
    /** Lock that guards the crop rectangle. */
    val w = Any()
    /** The crop rectangle (getCropRect/setCropRect); null is the whole frame. */
    var x: android.graphics.Rect? = cropRect
    val y: Int = image.width
    val z: Int = image.height
    override val width get() = y
    override val height get() = z
    override val luminance get() = image.luminance

    override fun e() = info

    override fun close() = image.close()
}

class C_2 {
    @Volatile
    var a0 = true
    var x = false
    var e = 0
}
