// Stand-in: the short-named size functions (SizeKt) compiled code calls; they hand on to the Modifier extensions.
package androidx.compose.foundation.layout

import androidx.compose.ui.unit.dp

object c_2 {
    /** fillMaxWidth(fraction) */
    @JvmStatic
    fun b(modifier: D0.o_2, fraction: Float): D0.o_2 = modifier.fillMaxWidth(fraction)

    /** height(dp) */
    @JvmStatic
    fun c(modifier: D0.o_2, height: Float): D0.o_2 = modifier.height(height.dp)

    /** size(dp) */
    @JvmStatic
    fun i(modifier: D0.o_2, size: Float): D0.o_2 = modifier.size(size.dp)

    /** size(dp), the size given as a whole number */
    @JvmStatic
    fun i(modifier: D0.o_2, size: Int): D0.o_2 = modifier.size(size.dp)

    /** Modifier.width(dp) */
    @JvmStatic
    fun m(width: Float): D0.o_2 = D0.l_2.a.width(width.dp)
}
