// Stand-in: Compose's Spacer and the Row/Column measure policies under their short names, as compiled code calls
// them. A policy only tells the layout node its kind (the core's b1.k_2.f reads Z.w_2 / Z.q0_2); Spacer appends nothing.
package Z

import androidx.compose.ui.Alignment
import r0.m_2 as Composer

/** Column MeasurePolicy. */
interface w_2

/** Row MeasurePolicy. */
interface q0_2

private data class ColumnPolicy(val arrangement: m_2.Vertical, val alignment: Alignment.Horizontal) : w_2

private data class RowPolicy(val arrangement: m_2.Horizontal, val alignment: Alignment.Vertical) : q0_2

/** Spacer. */
object e_2 {
    /**
     * Appends no node. Compose's Spacer emits a layout node that takes up the modifier's size.
     */
    @JvmStatic
    fun a(modifier: D0.o_2, composer: Composer? = null) {
    }
}

/** columnMeasurePolicy */
object u_2 {
    @JvmStatic
    fun a(verticalArrangement: m_2.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer?, changed: Int): w_2 =
        ColumnPolicy(verticalArrangement, horizontalAlignment)
}

/** rowMeasurePolicy */
object p0_2 {
    @JvmStatic
    fun b(horizontalArrangement: m_2.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer?, changed: Int): q0_2 =
        RowPolicy(horizontalArrangement, verticalAlignment)
}
