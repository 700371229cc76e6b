// Stand-in: material3 IconButton (f) and TextButton (i) under their short name, compiled form.
package o0

import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiTree

object e1_2 {
    /** The readable IconButton running [content]; bit 2 of [default] leaves [enabled] at true. */
    @Composable
    @JvmStatic
    fun f(
        onClick: () -> Unit,
        modifier: D0.o_2?,
        enabled: Boolean,
        colors: Any?,
        interactionSource: Any?,
        content: Function2<r0.m_2, Int, Unit>,
        composer: r0.m_2?,
        changed: Int,
        default: Int,
    ) {
        val c = composer ?: UiTree.composer
        // The modifier, colours and interaction source are dropped, though material3 IconButton
        // applies them.
        IconButton(onClick, enabled = enabled || (default and 4) != 0) { content(c, 0) }
    }

    /** The readable TextButton running [content] in its row; bit 2 of [default] leaves [enabled] at true. */
    @Composable
    @JvmStatic
    fun i(
        onClick: () -> Unit,
        modifier: D0.o_2?,
        enabled: Boolean,
        shape: Any?,
        colors: Any?,
        elevation: Any?,
        border: Any?,
        contentPadding: Any?,
        interactionSource: Any?,
        content: Function3<Z.r0_2, r0.m_2, Int, Unit>,
        composer: r0.m_2?,
        changed: Int,
        default: Int,
    ) {
        val c = composer ?: UiTree.composer
        // The other arguments are dropped, though material3 TextButton applies them.
        TextButton(onClick, enabled = enabled || (default and 4) != 0) { content(this, c, 0) }
    }
}
