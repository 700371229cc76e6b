/*
 * Draws a row of equal-width tabs, one per label and icon pair, and keeps the selection in a
 * MutableIntState that the caller owns. A click writes the entry's index into that state. Every
 * entry reads tab.intValue while composing, so the write recomposes the row: the new entry gets
 * the tinted fill, the primary border and the selected semantics, and the old one loses them.
 * Because the caller holds the state, it can read or set the selected tab too.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * tab is read and written here but never created, so the selection lasts only as long as the
 * caller keeps the state. An empty items list draws an empty padded row.
 */
@Composable
internal fun AccountTabItems(
    items: List<Pair<String, ImageVector>>,
    tab: MutableIntState,
) {
    // Each entry gets weight(1f), so the row's width is split evenly however many items there are.
    Row(
        modifier = Modifier.padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // An item's list position is the index written to tab on click, so reordering items
        // changes which index each entry selects.
        items.forEachIndexed { index, item ->
            Surface(
                modifier =
                    Modifier
                        .weight(1f)
                        .semantics(mergeDescendants = true) {
                            // mergeDescendants folds icon and label into one accessibility node,
                            // and the label serves as its description because the icon has none.
                            contentDescription = item.first
                            // Only the entry whose index equals tab is marked selected. If tab
                            // holds an index outside items, no entry is.
                            selected = tab.intValue == index
                            role = Role.Tab
                        }
                        .clickable { tab.intValue = index },
                shape = RoundedCornerShape(20),
                color = if (tab.intValue == index) MaterialTheme.colorScheme.primary.copy(alpha = 0.17f) else Color.Transparent,
                border = if (tab.intValue == index) BorderStroke(1.dp, MaterialTheme.colorScheme.primary) else null,
            ) {
                // The child gets the same index and tab that decide selection here.
                AccountTabItem(
                    item = item,
                    index = index,
                    tab = tab,
                )
            }
        }
    }
}
