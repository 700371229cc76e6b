// Stand-in: material3 Icon(ImageVector) under its short name, compiled and source form.
package o0

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object s0_2 {
    /** The readable Icon; bit 2 of [default] leaves [modifier] out. */
    @Composable
    @JvmStatic
    fun a(
        imageVector: P0.f_2,
        contentDescription: String?,
        modifier: D0.o_2? = null,
        tint: Long = 0L,
        composer: r0.m_2? = null,
        changed: Int = 0,
        default: Int = 0,
    ) {
        // The tint is dropped, though material3 Icon tints the vector.
        Icon(imageVector, contentDescription, modifier.takeIf { (default and 4) == 0 } ?: D0.l_2.a)
    }
}
