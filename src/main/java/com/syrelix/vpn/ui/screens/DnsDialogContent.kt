/*
 * Builds a scrollable DNS dialog body with a radio row for each entry of dnsPresets, followed by a
 * single-line field for a custom resolver. A preset counts as selected when its resolver string
 * equals selected. Picking a preset sends the whole preset to onSelect, and typing sends the text
 * to onCustom. A non-null error is shown under the field and flags it as an error; otherwise an
 * example hint appears there.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Unit

class DnsDialogContent(private val custom: String, private val onCustom: (String) -> Unit, private val error: String?, private val onSelect: (DnsPreset) -> Unit, private val selected: String) {
    @Composable
    fun Content() {
        // The preset list and the text field share one scroll state, so the whole body scrolls
        // when it is taller than the space available.
        val modifier = Modifier.verticalScroll(rememberScrollState())
        Column(modifier) {
            for (preset in dnsPresets) {
                val selectCallback = remember(onSelect, preset) { { onSelect(preset) } }
                // Whole row selects the preset, not only the radio button
                Row(
                    Modifier.fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .clickable(role = Role.RadioButton, onClick = selectCallback)
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Matching is by resolver text, so two presets with the same resolver would
                    // both appear selected.
                    val isSelectedPreset = preset.resolver == selected
                    // The radio button triggers the same selection as the row, so a tap on either
                    // target gives the same result.
                    val radioCallback = remember(onSelect, preset) { { onSelect(preset) } }
                    RadioButton(isSelectedPreset, radioCallback)
                    Column {
                        Text(preset.name, fontWeight = FontWeight.Q)
                        val sizedText = preset.resolver
                        val contentColor = MaterialTheme.colorScheme.onSurfaceVariant
                        // Despite its name, this value is the font size of the resolver line.
                        val itemWidth = 11.sp
                        Text(sizedText, color = contentColor, fontSize = itemWidth)
                    }
                }
            }
            // The field is controlled: it shows only the custom value the caller passes back after
            // onCustom runs.
            OutlinedTextField(
                custom,
                onCustom,
                Modifier.fillMaxWidth(),
                label = { Text("DNS") },
                supportingText = { Text(error ?: "نمونه: https://dns.example/dns-query") },
                isError = error != null,
                singleLine = true
            )
        }
    }
}
