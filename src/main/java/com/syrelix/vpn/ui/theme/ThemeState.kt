package com.syrelix.vpn.ui.theme

import android.content.Context
import com.syrelix.vpn.data.Prefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Process-wide appearance state (persisted). */
object ThemeState {
    data class Appearance(val mode: ThemeMode, val dynamicColor: Boolean)

    /**
     * These defaults hold until load runs, because nothing reads Prefs at init.
     */
    private val _appearance = MutableStateFlow(Appearance(ThemeMode.SYSTEM, dynamicColor = false))
    val appearance: StateFlow<Appearance> = _appearance.asStateFlow()

    /** Unknown stored names fall back to SYSTEM. */
    private fun parse(name: String): ThemeMode =
        runCatching { ThemeMode.valueOf(name) }.getOrDefault(ThemeMode.SYSTEM)

    /**
     * Replaces both fields from Prefs, and any stored mode name matching no constant becomes
     * SYSTEM.
     */
    fun load(context: Context) {
        val prefs = Prefs(context)
        _appearance.value =
            Appearance(
                mode = parse(prefs.themeMode),
                dynamicColor = prefs.dynamicColor,
            )
    }

    /** Changes only the dynamic-color toggle; the theme mode is untouched. */
    fun setDynamicColor(
        context: Context,
        enabled: Boolean,
    ) {
        // Prefs is written first, then collectors of appearance see the change.
        Prefs(context).dynamicColor = enabled
        _appearance.value = _appearance.value.copy(dynamicColor = enabled)
    }

    /** Changes only the theme mode; the dynamic-color toggle is untouched. */
    fun setMode(
        context: Context,
        mode: ThemeMode,
    ) {
        // Stored by enum name, the form parse reads back.
        Prefs(context).themeMode = mode.name
        _appearance.value = _appearance.value.copy(mode = mode)
    }
}
