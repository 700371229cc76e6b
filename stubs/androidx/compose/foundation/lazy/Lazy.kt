// Stand-in: Compose's lazy lists (readable source form): a "List" node whose items are all composed at once,
// each in its own key group (nothing is measured, nothing is skipped).
package androidx.compose.foundation.lazy

import D0.onClick
import a0.b_2
import a0.t_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.key as group
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

typealias LazyListScope = t_2
typealias LazyItemScope = b_2

private object ItemScope : b_2

/** Runs each item straight away, inside the current node. */
private object ListScope : t_2 {
    override fun item(key: Any?, contentType: Any?, content: @Composable b_2.() -> Unit) {
        if (key == null) ItemScope.content() else group(key) { ItemScope.content() }
    }

    override fun items(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: @Composable b_2.(Int) -> Unit) {
        for (index in 0 until count) {
            // Duplicate keys are accepted here. Compose's lazy lists throw
            // IllegalArgumentException when a key is already used.
            if (key == null) ItemScope.itemContent(index) else group(key(index)) { ItemScope.itemContent(index) }
        }
    }
}

fun <T> LazyListScope.items(
    items: List<T>,
    key: ((T) -> Any)? = null,
    contentType: (T) -> Any? = { null },
    itemContent: @Composable LazyItemScope.(T) -> Unit,
) = items(items.size, key?.let { k -> { index: Int -> k(items[index]) } }, { contentType(items[it]) }) {
    itemContent(items[it])
}

fun <T> LazyListScope.itemsIndexed(
    items: List<T>,
    key: ((Int, T) -> Any)? = null,
    itemContent: @Composable LazyItemScope.(Int, T) -> Unit,
) = items(items.size, key?.let { k -> { index: Int -> k(index, items[index]) } }) { itemContent(it, items[it]) }

/**
 * Writable and never clamped here. In Compose, firstVisibleItemIndex is read-only and comes from
 * layout.
 */
class LazyListState(var firstVisibleItemIndex: Int = 0) {
    suspend fun scrollToItem(index: Int) {
        firstVisibleItemIndex = index
    }

    suspend fun animateScrollToItem(index: Int) = scrollToItem(index)
}

@Composable
fun rememberLazyListState(): LazyListState = androidx.compose.runtime.remember { LazyListState() }

@Composable
fun LazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState? = null,
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    reverseLayout: Boolean = false,
    verticalArrangement: Z.m_2.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: LazyListScope.() -> Unit,
) {
    UiTree.emit("List", content = { ListScope.content() }) { onClick = modifier.onClick }
}

@Composable
fun LazyRow(
    modifier: Modifier = Modifier,
    state: LazyListState? = null,
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    reverseLayout: Boolean = false,
    horizontalArrangement: Z.m_2.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: LazyListScope.() -> Unit,
) {
    // Emits the same "List" node as LazyColumn, so rows and columns look alike in the tree.
    UiTree.emit("List", content = { ListScope.content() }) { onClick = modifier.onClick }
}
