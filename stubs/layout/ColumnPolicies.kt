// Stand-in: readable twin of Z.u_2 (the Column measure policy).
package layout

import androidx.compose.ui.Alignment
import runtime.ComposeHandle

object ColumnPolicies {
    @JvmStatic
    fun create(verticalArrangement: Z.m_2.Vertical, horizontalAlignment: Alignment.Horizontal, handle: ComposeHandle?, changed: Int): Z.w_2 =
        Z.u_2.a(verticalArrangement, horizontalAlignment, handle, changed)
}
