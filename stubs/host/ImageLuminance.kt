// Stand-in helper for the camera and ML Kit stand-ins: decodes image bytes (PNG, JPEG) into 8-bit luminance rows.
package host

import android.graphics.BitmapFactory

class ImageLuminance(val width: Int, val height: Int, val bytes: ByteArray) {
    companion object {
        /** Null when the bytes hold no image BitmapFactory knows. */
        fun decode(data: ByteArray): ImageLuminance? {
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return null
            val argb = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(argb, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return ImageLuminance(
                bitmap.width, bitmap.height,
                ByteArray(argb.size) { i ->
                    val p = argb[i]
                    (((p shr 16 and 0xff) * 299 + (p shr 8 and 0xff) * 587 + (p and 0xff) * 114) / 1000).toByte()
                },
            )
        }
    }
}
