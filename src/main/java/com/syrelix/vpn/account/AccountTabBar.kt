/*
 * Draws the bottom tab bar: a full-width surface with rounded corners and a thin outline, holding
 * the entries that AccountTabItems lays out from the given items. AccountRoot places it after
 * AccountTabContent and passes both the same MutableIntState, so the bar and the content read one
 * selected index.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Bottom tab bar in a full-width outlined card. navigationBarsPadding keeps it above the system
 * navigation bar. tab holds the selected index and is shared with the entries inside.
 */
@Composable
internal fun AccountTabBar(items: List<Pair<String, ImageVector>>, tab: MutableIntState) {
    // RoundedCornerShape(25) is a percentage: each corner is a quarter of the shorter side. The 14
    // and 8 dp padding is added on top of the navigation-bar inset.
    Surface(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 14.dp, vertical = 8.dp),
        shape = RoundedCornerShape(25),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        // tab is passed on unchanged; this composable never reads it.
        AccountTabItems(items, tab)
    }
}
