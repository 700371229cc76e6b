// Stand-in: Compose's BitmapPainter: the image an Image node shows, kept as its value.
package androidx.compose.ui.graphics.painter

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Takes no source rectangle, unlike Compose's.
 */
class BitmapPainter(val image: ImageBitmap) : Painter() {
    override fun toString() = "Bitmap(${image.bitmap.width}x${image.bitmap.height})"
}
