// Stand-in: material3 LinearProgressIndicator(progress: () -> Float) under its short name, compiled form.
package o0

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable

object a1_2 {
    /** The readable LinearProgressIndicator: a Progress node holding the current progress. */
    @Composable
    @JvmStatic
    fun b(
        progress: () -> Float,
        modifier: D0.o_2?,
        color: Long,
        trackColor: Long,
        strokeCap: Int,
        gapSize: Float,
        drawStopIndicator: Any?,
        composer: r0.m_2?,
        changed: Int,
        default: Int,
    ) {
        // The modifier, colours, cap and gap are dropped here, though material3 applies them.
        LinearProgressIndicator(progress)
    }
}
