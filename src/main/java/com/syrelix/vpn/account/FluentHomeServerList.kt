/*
 * Shows the candidate servers in a nested, fixed-height scrolling column that sits inside one
 * outer list item. One FluentHomeServerItem is built for the column and called for each index, and
 * rows are keyed by node id.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.vpn.ConnState
import org.json.JSONObject
import kotlin.math.min
import kotlin.ranges.coerceAtLeast

internal class FluentHomeServerList(
    private val candidates: List<JSONObject>,
    private val currentNode: String,
    private val connection: State<ConnState>,
    private val state: AccountState,
    private val vm: AccountViewModel
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // room for at most four servers, never zero height
        val height = (65 * min(candidates.size, 4)).coerceAtLeast(1)
        // With 2 candidates the height is 130 dp; with 6 it stays at 260 dp and the rest scroll;
        // an empty list gives 1 dp. The 6 dp gaps are not counted in this height.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            val serverItem = FluentHomeServerItem(
                candidates,
                currentNode,
                state,
                vm,
                connection
            )
            // getString throws if a node has no id, and Compose requires distinct keys, so every
            // candidate needs a unique id. Every content type is null.
            items(
                count = candidates.size,
                key = ItemsKeyMapper({ it.getString("id") }, candidates),
                contentType = ItemsContentTypeMapper(ItemsContentTypeDefault, candidates)
            ) { index ->
                serverItem(this, index)
            }
        }
    }
}
