// Stand-in: the short-named padding functions (PaddingKt) compiled code calls; they hand on to Modifier.padding.
package androidx.compose.foundation.layout

import androidx.compose.ui.unit.dp

object a_2 {
    /** padding(all) */
    @JvmStatic
    fun i(modifier: D0.o_2, all: Float): D0.o_2 = modifier.padding(all.dp)

    /** padding(horizontal, vertical) */
    @JvmStatic
    fun j(modifier: D0.o_2, horizontal: Float, vertical: Float): D0.o_2 =
        modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    /** padding(start, top, end, bottom); bits of [default] leave a side at 0. */
    @JvmStatic
    fun m(modifier: D0.o_2, start: Float, top: Float, end: Float, bottom: Float, default: Int): D0.o_2 {
        fun side(value: Float, bit: Int) = (if (default and bit != 0) 0f else value).dp
        return modifier.padding(side(start, 1), side(top, 2), side(end, 4), side(bottom, 8))
    }
}
