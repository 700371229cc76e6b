// Stand-in: readable twins of K0 (SolidColor, Color.Black packed) that the first commit's files use.
package graphics

typealias PathBrush = K0.U_2

object ColorValues {
    @JvmField
    val black: Long = K0.r_2.b
}
