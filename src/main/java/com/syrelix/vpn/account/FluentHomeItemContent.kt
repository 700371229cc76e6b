/*
 * Renders the home list's header row: brand logo, app name with a Latin subtitle, and a settings
 * button that runs the constructor's callback. invoke takes a LazyItemScope, so it is meant to be
 * called from a lazy list item's content. The text column is weighted to fill the remaining width,
 * which pushes the settings button to the row's trailing edge.
 */
package com.syrelix.vpn.account

import com.syrelix.vpn.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Fluent Home header item: brand mark, app name and settings action */
internal class FluentHomeItemContent(private val settings: () -> Unit) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The logo is clipped to a 44dp rounded square with 16dp corners, and its content
            // description is read by accessibility services.
            Image(
                painterResource(R.drawable.syrelix_brand_logo),
                "نشان منفذ",
                Modifier.size(44.dp).clip(RoundedCornerShape(16.dp)),
            )
            // Start alignment follows the layout direction, so in a right-to-left locale the texts
            // align to the right edge.
            Column(
                Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("منفذ", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text(
                    "Syrelix VPN",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // The settings lambda is the button's onClick, so tapping it only calls back to the
            // owner; the icon's description labels it for accessibility.
            IconButton(settings) {
                Icon(Icons.Rounded.Settings, "تنظیمات")
            }
        }
    }
}
