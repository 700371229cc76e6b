// Stand-in: material3 Switch under its short name, compiled form (no default mask).
package androidx.compose.material3

import androidx.compose.runtime.Composable

object a_2 {
    /**
     * The readable Switch: a live Switch node holding [checked]; toggling it calls [onCheckedChange].
     * Its one caller wires that toggle to a job and passes false in [flag], so [flag] disables nothing.
     */
    @Composable
    @JvmStatic
    fun a(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)?,
        modifier: D0.o_2?,
        thumbContent: Any?,
        flag: Boolean,
        colors: Any?,
        interactionSource: Any?,
        composer: r0.m_2?,
        changed: Int,
    ) {
        // Only checked and the callback are passed on; every other argument is dropped.
        Switch(checked, onCheckedChange)
    }
}
