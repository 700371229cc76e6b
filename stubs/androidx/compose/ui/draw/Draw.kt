// Stand-in: Compose's draw modifiers: the blocks are kept on the modifier and never run (nothing is drawn).
package androidx.compose.ui.draw

import D0.element
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope

class DrawResult(val block: DrawScope.() -> Unit)

class CacheDrawScope(val size: Size) : H0.d_2 {
    fun onDrawBehind(block: DrawScope.() -> Unit): DrawResult = DrawResult(block)
    fun onDrawWithContent(block: DrawScope.() -> Unit): DrawResult = DrawResult(block)
}

/**
 * Compose runs this block once the size is known; here it is only stored.
 */
fun Modifier.drawWithCache(onBuildDrawCache: CacheDrawScope.() -> DrawResult): Modifier =
    element("drawWithCache", onBuildDrawCache)

fun Modifier.drawBehind(onDraw: DrawScope.() -> Unit): Modifier = element("drawBehind", onDraw)

fun Modifier.clip(shape: Shape): Modifier = element("clip", shape)

fun Modifier.alpha(alpha: Float): Modifier = element("alpha", alpha)

fun Modifier.rotate(degrees: Float): Modifier = element("rotate", degrees)
