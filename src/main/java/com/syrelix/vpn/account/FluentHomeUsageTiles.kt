/*
 * Lays out two usage tiles side by side, for the daily and the period remaining amounts. Each tile
 * gets the same entitlement object and its own key.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

internal class FluentHomeUsageTiles(
    private val entitlement: JSONObject
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // weight(1f) on both tiles splits the row width, after the 12 dp gap, evenly between
            // them.
            UsageTile(
                "ماندهٔ روزانه",
                entitlement,
                "daily_remaining",
                Modifier.weight(1f)
            )
            UsageTile(
                "ماندهٔ دوره",
                entitlement,
                "monthly_remaining",
                Modifier.weight(1f)
            )
        }
    }
}
