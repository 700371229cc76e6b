// Stand-in: Compose's Alignment values under their short names (D0.b_2 = Alignment.Companion, D0.f_2 =
// Alignment.Vertical); kept as named values, nothing is placed.
package D0

import androidx.compose.ui.Alignment

typealias f_2 = Alignment.Vertical

object b_2 {
    @JvmField
    val j: f_2 = Alignment.Top

    @JvmField
    val k: f_2 = Alignment.CenterVertically

    @JvmField
    val m: Alignment.Horizontal = Alignment.Start
}
