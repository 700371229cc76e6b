// Stand-in: ML Kit's InputImage under its short name: an image as 8-bit luminance rows, from a file Uri
// (fromFilePath, `a`) or from a camera frame of the CameraX stand-in.
package s3

import android.content.Context
import android.net.Uri
import host.ImageLuminance
import java.io.IOException

class a_2(val width: Int, val height: Int, val luminance: ByteArray, val rotationDegrees: Int) {
    companion object {
        /** fromFilePath: throws IOException when the Uri can't be read or holds no image. */
        @JvmStatic
        fun a(context: Context, uri: Uri): a_2 {
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw IOException("Cannot open $uri")
            val image = ImageLuminance.decode(bytes) ?: throw IOException("Not an image: $uri")
            return a_2(image.width, image.height, image.bytes, 0)
        }

        /** fromMediaImage, with the camera stand-in's frame in place of the media image. */
        @JvmStatic
        fun fromMediaImage(frame: x.N_2, rotationDegrees: Int): a_2 =
            a_2(frame.width, frame.height, frame.luminance, rotationDegrees)
    }
}
