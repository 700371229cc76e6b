// Stand-in: material3 ColorScheme under its short name: the colours compiled code reads, as 0xAARRGGBB Longs.
package o0

import androidx.compose.material3.ColorScheme

/** [a] primary, [q] onSurface, [r] surfaceVariant, [s] onSurfaceVariant. */
class W_2(@JvmField val a: Long, @JvmField val q: Long, @JvmField val r: Long, @JvmField val s: Long) {
    constructor(scheme: ColorScheme) :
        this(scheme.primary.value, scheme.onSurface.value, scheme.surfaceVariant.value, scheme.onSurfaceVariant.value)
}
