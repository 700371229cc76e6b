// Stand-in: Compose's geometry values (Offset, Size) as plain data.
package androidx.compose.ui.geometry

data class Offset(val x: Float, val y: Float) {
    companion object {
        val Zero = Offset(0f, 0f)
        val Infinite = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    }
}

data class Size(val width: Float, val height: Float) {
    /**
     * Compose uses absolute values here, so negative sides give different results.
     */
    val minDimension: Float get() = minOf(width, height)

    companion object {
        val Zero = Size(0f, 0f)
    }
}
