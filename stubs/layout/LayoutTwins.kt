// Stand-in: readable twins of Z (RowScope, Arrangement.Top) that the first commit's files use.
package layout

typealias ButtonRowScope = Z.r0_2

object Arrangements {
    @JvmField
    val top: Z.m_2.Vertical = Z.m_2.c
}
