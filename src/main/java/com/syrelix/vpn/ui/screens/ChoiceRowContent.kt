/*
 * Draws one FilterChip per value/label pair in a flow row, with values of any type compared to
 * selected through equals. A null value matches a null selected.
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

class ChoiceRowContent(private val choices: List<Pair<Any?, String>>, private val selected: Any?, private val onSelect: (Any?) -> Unit) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.Content() {
        for ((value, label) in choices) {
            val isSelected = value == selected
            // Remembered per onSelect and value, so clicking a chip always reports the value it
            // was built with.
            val callback = remember(onSelect, value) { { onSelect(value) } }
            FilterChip(isSelected, callback, label = { Text(label) })
        }
    }
}
