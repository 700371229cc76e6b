// Stand-in: material3 Switch under its short name, compiled form (no default mask).
package androidx.compose.material3

import androidx.compose.runtime.Composable

object a_2 {
    /** The readable Switch: a Switch node holding [checked]; toggling it calls [onCheckedChange]. */
    @Composable
    @JvmStatic
    fun a(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)?,
        modifier: D0.o_2?,
        thumbContent: Any?,
        enabled: Boolean,
        colors: Any?,
        interactionSource: Any?,
        composer: r0.m_2?,
        changed: Int,
    ) {
        Switch(checked, onCheckedChange, enabled = enabled)
    }
}
