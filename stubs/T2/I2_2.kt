// Stand-in: Compose's `Int.sp` under its short name, as compiled code calls it (the TextUnit's packed Long).
package T2

import androidx.compose.ui.unit.sp

object I2_2 {
    @JvmStatic
    fun b(value: Int): Long = value.sp.packed
}
