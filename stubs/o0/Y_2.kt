// Stand-in: material3 LocalColorScheme under its short name.
package o0

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.staticCompositionLocalOf

object Y_2 {
    /** Unless given itself, the scheme the readable MaterialTheme gives, read when consumed. */
    @JvmField
    val a: r0.e1_2 = staticCompositionLocalOf { W_2(UiTree.composer.k(LocalColorScheme) as ColorScheme) }
}
