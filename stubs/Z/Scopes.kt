// Stand-in: Compose's layout scopes and Arrangement under their short names (androidx RowScope, ColumnScope,
// Arrangement are aliases of them). Weights, alignments and spacings are kept on the modifier; nothing is placed.
package Z

import D0.o_2
import D0.element
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

/** RowScope. */
interface r0_2 {
    /**
     * Accepts any weight, including zero or a negative one. Compose throws
     * IllegalArgumentException when weight is not greater than zero.
     */
    fun o_2.weight(weight: Float, fill: Boolean = true): o_2 = element("weight", weight to fill)
    fun o_2.align(alignment: Alignment.Vertical): o_2 = element("align", alignment)

    /** weight(1f, fill), as compiled code calls it. */
    fun a(modifier: o_2, fill: Boolean): o_2 = modifier.weight(1f, fill)
}

/** ColumnScope. */
interface x_2 {
    /**
     * The same missing weight check as RowScope's weight.
     */
    fun o_2.weight(weight: Float, fill: Boolean = true): o_2 = element("weight", weight to fill)
    fun o_2.align(alignment: Alignment.Horizontal): o_2 = element("align", alignment)
}

/** RowScopeInstance. */
class s0_2 private constructor() : r0_2 {
    companion object {
        @JvmField
        val a: s0_2 = s0_2()
    }
}

/** ColumnScopeInstance. */
object ColumnScopeInstance : x_2

/** Arrangement.HorizontalOrVertical. */
interface j_2 : m_2.Horizontal, m_2.Vertical

/** Arrangement: named values. */
object m_2 {
    interface Horizontal
    interface Vertical

    private class Named(val name: String) : j_2 {
        override fun toString() = name
    }

    val Start: Horizontal = Named("Start")
    val End: Horizontal = Named("End")
    val Top: Vertical = Named("Top")
    val Bottom: Vertical = Named("Bottom")
    val Center: j_2 = Named("Center")
    val SpaceBetween: j_2 = Named("SpaceBetween")
    val SpaceEvenly: j_2 = Named("SpaceEvenly")
    val SpaceAround: j_2 = Named("SpaceAround")

    fun spacedBy(space: Dp): j_2 = Named("spacedBy(${space})")

    @JvmField
    val a: Horizontal = Start

    @JvmField
    val b: Horizontal = End

    @JvmField
    val c: Vertical = Top

    /** spacedBy(dp) */
    @JvmStatic
    fun g(space: Float): j_2 = spacedBy(Dp(space))
}
