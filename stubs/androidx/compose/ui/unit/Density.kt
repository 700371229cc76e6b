// Stand-in: Compose's Density (pixels per dp and the font scale), as LocalDensity gives it.
package androidx.compose.ui.unit

/**
 * No unit conversions, unlike Compose.
 */
interface Density {
    val density: Float
    val fontScale: Float
}

fun Density(density: Float, fontScale: Float = 1f): Density = object : Density {
    override val density = density
    override val fontScale = fontScale
}
