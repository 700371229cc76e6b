/*
 * Renders the theme picker by reading the current Appearance from the State and using its mode's
 * enum name as the selected key for Choice. A chip tap passes its key to setThemeMode, which
 * converts it with ThemeMode.valueOf and stores it through ThemeState.setMode.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syrelix.vpn.ui.screens.SettingsScreenKt.Choice
import com.syrelix.vpn.ui.theme.ThemeState.Appearance
import com.syrelix.vpn.ui.theme.ThemeMode
import com.syrelix.vpn.ui.theme.ThemeState
import kotlin.collections.listOf

class AppearanceChoiceContent(private val context: Context, private val appearanceDelegate: State<Appearance>) {
    @Composable
    fun ColumnScope.Content() {
        // Each first element must equal a ThemeMode constant name, because valueOf throws
        // IllegalArgumentException for any other string.
        val choices = listOf("SYSTEM" to "سیستم", "LIGHT" to "روشن", "DARK" to "تیره", "AMOLED" to "AMOLED")
        val appearance = appearanceDelegate.value
        val mode = appearance.mode.name
        // Keyed on context, so the same callback instance survives recompositions until the
        // context changes.
        val onModeChange = remember(context) { { it: String -> setThemeMode(context, it) } }
        Choice("پوسته", choices, mode, onModeChange)
    }

    companion object {
        @JvmStatic
        fun setThemeMode(context: Context, it: String) { ThemeState.setMode(context, ThemeMode.valueOf(it)) }
        fun setDynamicColor(context: Context, enabled: Boolean) = ThemeState.setDynamicColor(context, enabled)
    }
}
