// Stand-in: Compose foundation (readable source form): clickable gives its node an onClick; background, border,
// scroll and shapes are kept as values; Image appends an "Image" node named by its description.
package androidx.compose.foundation

import D0.element
import D0.onClick
import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp

data class BorderStroke(val width: Dp, val brush: Any) {
    constructor(width: Dp, color: Color) : this(width, color as Any)
}

/** A tap on the node calls [onClick] (nothing when disabled). */
fun Modifier.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = if (enabled) element("clickable", onClick) else this

fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier = element("background", color to shape)
/**
 * alpha is dropped. Compose draws the brush at that alpha.
 */
fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1f): Modifier =
    element("background", brush to shape)

fun Modifier.border(border: BorderStroke, shape: Shape = RectangleShape): Modifier = element("border", border to shape)
fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape): Modifier =
    border(BorderStroke(width, color), shape)

/** The scroll position; nothing scrolls, it is kept as a value. */
class ScrollState(initial: Int) {
    var value: Int = initial
        private set
    // Always Int.MAX_VALUE here. Compose's maxValue only starts there and takes the measured limit
    // after layout.
    val maxValue: Int get() = Int.MAX_VALUE

    suspend fun scrollTo(value: Int): Float {
        // No clamping, so a negative or too large value is stored as given. Compose coerces the
        // new position into 0..maxValue.
        val delta = value - this.value
        this.value = value
        return delta.toFloat()
    }

    suspend fun animateScrollTo(value: Int) {
        scrollTo(value)
    }
}

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }

fun Modifier.verticalScroll(state: ScrollState, enabled: Boolean = true, reverseScrolling: Boolean = false): Modifier =
    element("verticalScroll", state)

fun Modifier.horizontalScroll(state: ScrollState, enabled: Boolean = true, reverseScrolling: Boolean = false): Modifier =
    element("horizontalScroll", state)

@Composable
fun Image(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: Any? = null,
    alpha: Float = 1f,
    colorFilter: Any? = null,
) {
    UiTree.emit("Image", contentDescription ?: "") {
        value = painter
        onClick = modifier.onClick
    }
}
