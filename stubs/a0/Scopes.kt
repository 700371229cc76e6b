// Stand-in: Compose's lazy list scopes under their short names (androidx LazyListScope and LazyItemScope
// are aliases of them). Items are composed at once, all of them: nothing is measured.
package a0

import androidx.compose.runtime.Composable

/** LazyItemScope. */
interface b_2

/** LazyListScope: item/items run their content straight away inside the list's node. */
interface t_2 {
    fun item(key: Any? = null, contentType: Any? = null, content: @Composable b_2.() -> Unit)
    fun items(count: Int, key: ((Int) -> Any)? = null, contentType: (Int) -> Any? = { null }, itemContent: @Composable b_2.(Int) -> Unit)
}
