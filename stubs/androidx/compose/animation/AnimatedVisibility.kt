// Stand-in: Compose's AnimatedVisibility with no time: the content is in the tree exactly while visible is true.
// Its scope is the short-named T.y_2.
package androidx.compose.animation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

typealias AnimatedVisibilityScope = T.y_2

private object VisibilityScope : T.y_2

@Composable
fun AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: Any? = null,
    exit: Any? = null,
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // Removes the content as soon as visible turns false. Compose keeps the content through the
    // exit animation.
    if (visible) VisibilityScope.content()
}
