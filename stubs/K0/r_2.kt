// Stand-in: Compose's Color under its short name (androidx.compose.ui.graphics.Color is an alias of it).
// Holds 0xAARRGGBB in a Long; nothing is drawn. The companion's `b` is Color.Black packed, as compiled code reads it.
package K0

class r_2(value: Long) {
    /** 0xAARRGGBB. */
    val value: Long = value and 0xFFFFFFFFL

    val alpha: Float get() = ((value shr 24) and 0xFF) / 255f
    val red: Float get() = ((value shr 16) and 0xFF) / 255f
    val green: Float get() = ((value shr 8) and 0xFF) / 255f
    val blue: Float get() = (value and 0xFF) / 255f

    fun copy(alpha: Float = this.alpha, red: Float = this.red, green: Float = this.green, blue: Float = this.blue) =
        r_2(argb(alpha, red, green, blue))

    override fun equals(other: Any?) = other is r_2 && other.value == value
    override fun hashCode() = value.hashCode()
    override fun toString() = "Color(0x%08X)".format(value)

    companion object {
        @JvmField
        val b: Long = 0xFF000000L

        val Black = r_2(b)
        val White = r_2(0xFFFFFFFFL)
        val Gray = r_2(0xFF888888L)
        val Red = r_2(0xFFFF0000L)
        val Green = r_2(0xFF00FF00L)
        val Transparent = r_2(0L)
        // Equals Transparent in this stub. In Compose, Color.Unspecified is a distinct value that
        // matches no real colour.
        val Unspecified = r_2(0L)

        fun argb(alpha: Float, red: Float, green: Float, blue: Float): Long {
            fun c(f: Float) = (f.coerceIn(0f, 1f) * 255f + 0.5f).toLong()
            return (c(alpha) shl 24) or (c(red) shl 16) or (c(green) shl 8) or c(blue)
        }
    }
}

/** SolidColor: a brush of one colour (0xAARRGGBB). */
class U_2(val value: Long) : androidx.compose.ui.graphics.Brush() {
    override fun toString() = "SolidColor(${r_2(value)})"
}

/** GraphicsLayerScope: the values a graphicsLayer block sets; kept, not applied. */
interface B_2 {
    var scaleX: Float
    var scaleY: Float
    var alpha: Float
    var translationX: Float
    var translationY: Float
    var rotationZ: Float
}
