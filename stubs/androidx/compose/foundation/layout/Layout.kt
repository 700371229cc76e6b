// Stand-in: Compose's layout composables and modifiers (readable source form). Row/Column/Box/FlowRow append a
// container node and run their content inside it; Spacer appends nothing; sizes and paddings are kept on the
// modifier as values, nothing is measured.
package androidx.compose.foundation.layout

import D0.element
import D0.onClick
import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiTree
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Z.m_2.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit,
) {
    // Only the modifier's onClick reaches the node; arrangement and alignment are dropped.
    UiTree.emit("Row", content = { Z.s0_2.a.content() }) { onClick = modifier.onClick }
}

@Composable
fun Column(
    modifier: Modifier = Modifier,
    verticalArrangement: Z.m_2.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    UiTree.emit("Column", content = { Z.ColumnScopeInstance.content() }) { onClick = modifier.onClick }
}

private object BoxScopeInstance : BoxScope

@Composable
fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxScope.() -> Unit = {},
) {
    UiTree.emit("Box", content = { BoxScopeInstance.content() }) { onClick = modifier.onClick }
}

private object FlowRowScopeInstance : FlowRowScope

@ExperimentalLayoutApi
@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Z.m_2.Horizontal = Arrangement.Start,
    verticalArrangement: Z.m_2.Vertical = Arrangement.Top,
    maxItemsInEachRow: Int = Int.MAX_VALUE,
    content: @Composable FlowRowScope.() -> Unit,
) {
    // Emits a plain Row node, so items never wrap and maxItemsInEachRow has no effect, unlike
    // Compose's FlowRow.
    UiTree.emit("Row", content = { FlowRowScopeInstance.content() }) { onClick = modifier.onClick }
}

/** Takes space only: no node. */
@Composable
fun Spacer(modifier: Modifier) {
}

/**
 * A data class of four Dp here. Compose's PaddingValues is an interface that is read through
 * calculateTopPadding and the other per-side methods.
 */
data class PaddingValues(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp) {
    constructor(all: Dp) : this(all, all, all, all)
    constructor(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)) : this(horizontal, vertical, horizontal, vertical)
}

/**
 * No sign check on any padding overload. Compose throws for negative padding.
 */
fun Modifier.padding(all: Dp): Modifier = element("padding", PaddingValues(all))
fun Modifier.padding(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): Modifier =
    element("padding", PaddingValues(horizontal, vertical))
fun Modifier.padding(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): Modifier =
    element("padding", PaddingValues(start, top, end, bottom))
fun Modifier.padding(paddingValues: PaddingValues): Modifier = element("padding", paddingValues)
fun Modifier.navigationBarsPadding(): Modifier = element("navigationBarsPadding")
fun Modifier.statusBarsPadding(): Modifier = element("statusBarsPadding")
fun Modifier.imePadding(): Modifier = element("imePadding")

fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = element("fillMaxWidth", fraction)
fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = element("fillMaxHeight", fraction)
fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = element("fillMaxSize", fraction)
fun Modifier.width(width: Dp): Modifier = element("width", width)
fun Modifier.height(height: Dp): Modifier = element("height", height)
fun Modifier.size(size: Dp): Modifier = element("size", size)
fun Modifier.size(width: Dp, height: Dp): Modifier = element("size", width to height)
fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = element("heightIn", min to max)
fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = element("widthIn", min to max)
fun Modifier.wrapContentSize(): Modifier = element("wrapContentSize")
