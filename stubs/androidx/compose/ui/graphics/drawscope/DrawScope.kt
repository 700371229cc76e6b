// Stand-in: Compose's DrawScope: the calls a draw block makes compile and do nothing (nothing is drawn).
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path

sealed class DrawStyle

object Fill : DrawStyle()

class Stroke(val width: Float = 0f) : DrawStyle()

interface DrawScope {
    val size: Size
    val center: Offset get() = Offset(size.width / 2f, size.height / 2f)

    fun drawCircle(
        color: Color,
        radius: Float = size.minDimension / 2f,
        center: Offset = this.center,
        alpha: Float = 1f,
        style: DrawStyle = Fill,
    ) {}

    fun drawCircle(brush: Brush, radius: Float = size.minDimension / 2f, center: Offset = this.center, alpha: Float = 1f, style: DrawStyle = Fill) {}

    fun drawOval(color: Color, topLeft: Offset = Offset.Zero, size: Size = this.size, alpha: Float = 1f, style: DrawStyle = Fill) {}

    fun drawRect(color: Color, topLeft: Offset = Offset.Zero, size: Size = this.size, alpha: Float = 1f, style: DrawStyle = Fill) {}

    fun drawLine(color: Color, start: Offset, end: Offset, strokeWidth: Float = 0f, alpha: Float = 1f) {}

    fun drawPath(path: Path, color: Color, alpha: Float = 1f, style: DrawStyle = Fill) {}

    fun drawPath(path: Path, brush: Brush, alpha: Float = 1f, style: DrawStyle = Fill) {}
}

/** Draws [block] scaled about [pivot]: here it draws nothing. */
fun DrawScope.scale(scaleX: Float, scaleY: Float, pivot: Offset = center, block: DrawScope.() -> Unit) {}

/**
 * Compose runs the block with the scale applied; here the block never runs, so calls inside it are
 * lost.
 */
fun DrawScope.scale(scale: Float, pivot: Offset = center, block: DrawScope.() -> Unit) {}
