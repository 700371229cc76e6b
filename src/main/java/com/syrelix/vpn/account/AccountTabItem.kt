/*
 * Draws one entry of the account tab bar as an icon stacked above its label. The entry compares
 * its own index with the shared tab state on each composition, and that comparison sets both the
 * icon tint and the label weight. The tab bar and the tab content read the same state, so the
 * highlighted entry always follows the page being shown.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One tab entry: the icon above the label. Both are styled by whether this entry's index equals
 * tab.
 */
@Composable
internal fun AccountTabItem(
    item: Pair<String, ImageVector>,
    index: Int,
    tab: MutableIntState,
) {
    // Destructured as title and icon, in the Pair order that tabs() builds.
    val (title, icon) = item
    // Reading intValue here makes this entry recompose whenever the selected tab changes, not only
    // when its own index is involved.
    val selected = tab.intValue == index
    Column(
        modifier = Modifier.padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Null description, because the adjacent label already names the entry through the
        // parent's merged semantics.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // A selected label is bold in the labelMedium style; the others use normal weight.
        Text(
            text = title,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
