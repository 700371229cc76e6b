/*
 * Draws one FilterChip per value/label pair inside a flow row and marks a chip as selected when
 * its value equals the selected string. If two pairs share a value, both show as selected.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.Pair
import kotlin.Unit

class ChoiceContent(private val choices: List<Pair<String, String>>, private val selected: String, private val onSelect: (String) -> Unit) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.Content() {
        for ((value, label) in choices) {
            val isSelected = value == selected
            // Keyed on onSelect and value, so each chip keeps its click lambda until either of
            // them changes.
            val callback = remember(onSelect, value) { { onSelect(value) } }
            FilterChip(isSelected, callback, label = { Text(label) })
        }
    }
}
