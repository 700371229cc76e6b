// Stand-in: Compose's graphics values (readable names): Color is the short-named K0.r_2, GraphicsLayerScope
// K0.B_2; brushes, paths and shapes are plain values, nothing is drawn.
package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import D0.element

typealias Color = K0.r_2
typealias SolidColor = K0.U_2
typealias GraphicsLayerScope = K0.B_2

fun Color(color: Int): Color = K0.r_2(color.toLong())

fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f): Color =
    K0.r_2(K0.r_2.argb(alpha, red, green, blue))

/** Relative luminance (sRGB), as Compose gives it. */
fun Color.luminance(): Float {
    // Compose uses the color's own transfer function and clamps the result to 0..1; this assumes
    // sRGB and does not clamp.
    fun lin(c: Float) = if (c <= 0.04045f) c / 12.92f else Math.pow(((c + 0.055f) / 1.055f).toDouble(), 2.4).toFloat()
    return 0.2126f * lin(red) + 0.7152f * lin(green) + 0.0722f * lin(blue)
}

abstract class Brush {
    companion object {
        fun linearGradient(colors: List<Color>, start: Offset = Offset.Zero, end: Offset = Offset.Infinite): Brush =
            LinearGradient(colors, start, end)

        /**
         * Compose ends this gradient at Offset(0, infinity); here x is infinite too, so it is not
         * vertical.
         */
        fun verticalGradient(colors: List<Color>): Brush = LinearGradient(colors, Offset.Zero, Offset.Infinite)
    }
}

class LinearGradient(val colors: List<Color>, val start: Offset, val end: Offset) : Brush()

/** A path kept as its list of operations. */
class Path {
    val ops = mutableListOf<Pair<String, List<Float>>>()
    fun moveTo(x: Float, y: Float) { ops += "moveTo" to listOf(x, y) }
    fun lineTo(x: Float, y: Float) { ops += "lineTo" to listOf(x, y) }
    fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        ops += "cubicTo" to listOf(x1, y1, x2, y2, x3, y3)
    }
    fun close() { ops += "close" to emptyList() }
}

interface Shape

val RectangleShape: Shape = object : Shape {
    override fun toString() = "RectangleShape"
}

/** The block is kept with the modifier; nothing is drawn. */
fun Modifier.graphicsLayer(block: GraphicsLayerScope.() -> Unit): Modifier = element("graphicsLayer", block)
