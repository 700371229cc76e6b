// Stand-in: material3 LocalTypography under its short name.
package o0

import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.staticCompositionLocalOf

object e2_2 {
    /** Unless given itself, the typography the readable MaterialTheme gives, read when consumed. */
    @JvmField
    val a: r0.e1_2 = staticCompositionLocalOf { d2_2(UiTree.composer.k(LocalTypography) as Typography) }
}
