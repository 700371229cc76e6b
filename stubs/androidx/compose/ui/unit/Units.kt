// Stand-in: Compose's units as plain values: Dp (a Float), TextUnit (sp, packed in a Long as compiled
// code passes it: T2.I2_2.b). Nothing is measured.
package androidx.compose.ui.unit

data class Dp(val value: Float) : Comparable<Dp> {
    operator fun plus(other: Dp) = Dp(value + other.value)
    operator fun minus(other: Dp) = Dp(value - other.value)
    operator fun times(other: Float) = Dp(value * other)
    operator fun times(other: Int) = Dp(value * other)
    operator fun div(other: Float) = Dp(value / other)
    operator fun unaryMinus() = Dp(-value)
    override fun compareTo(other: Dp) = value.compareTo(other.value)
    override fun toString() = "$value.dp"

    companion object {
        val Hairline = Dp(0f)
        val Unspecified = Dp(Float.NaN)
    }
}

val Int.dp: Dp get() = Dp(toFloat())
val Float.dp: Dp get() = Dp(this)
val Double.dp: Dp get() = Dp(toFloat())

/** A text size: the sp flag in the high word, the Float's bits in the low word (0 = unspecified). */
@JvmInline
value class TextUnit(val packed: Long) {
    val value: Float get() = Float.fromBits(packed.toInt())
    // Compose checks only the unit bits; any nonzero packed value counts here.
    val isSpecified: Boolean get() = packed != 0L
    override fun toString() = if (isSpecified) "$value.sp" else "Unspecified"

    companion object {
        val Unspecified = TextUnit(0L)
        /**
         * No em unit here; Compose marks em with 2 in the high word.
         */
        fun sp(value: Float) = TextUnit((1L shl 32) or (value.toRawBits().toLong() and 0xFFFFFFFFL))
    }
}

val Int.sp: TextUnit get() = TextUnit.sp(toFloat())
val Float.sp: TextUnit get() = TextUnit.sp(this)
val Double.sp: TextUnit get() = TextUnit.sp(toFloat())
