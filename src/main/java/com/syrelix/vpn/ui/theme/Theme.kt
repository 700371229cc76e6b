/*
 * Turns the user's appearance setting into the Material 3 colour scheme and wraps the UI in
 * MaterialTheme with it. isDark resolves the stored mode against the device's night flag, and
 * syrelixColors maps that answer to one of three fixed brand palettes. SyrelixTheme reads the
 * setting as Compose state, so a change recomposes everything under it. When dynamic colour is on
 * and the device allows it, it swaps the fixed palette for one taken from the wallpaper.
 */
package com.syrelix.vpn.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import android.content.res.Configuration
import android.os.Build

/** Whether [appearance] is dark; SYSTEM follows the device's night mode. */
private fun isDark(appearance: ThemeState.Appearance, systemDark: Boolean): Boolean =
    appearance.mode != ThemeMode.LIGHT && (appearance.mode != ThemeMode.SYSTEM || systemDark)

/** The colour scheme of [appearance]; SYSTEM follows the device's night mode. */
fun syrelixColors(appearance: ThemeState.Appearance, systemDark: Boolean): ColorScheme = when {
    // LIGHT is always light, and SYSTEM is light when the device is not in night mode. Every other
    // mode is dark, so only dark modes reach the branches below.
    !isDark(appearance, systemDark) -> lightColorScheme(
        primary = BrandOrange, primaryContainer = BrandOrangeLight, secondary = BrandOrangeDeep, tertiary = BrandAmber,
        background = LightBg, surface = LightSurface, onBackground = LightOnSurface, onSurface = LightOnSurface,
        error = FailedRed,
    )
    // AMOLED differs from the plain dark scheme only in its background and surface colours.
    appearance.mode == ThemeMode.AMOLED -> darkColorScheme(
        primary = DarkAccent, primaryContainer = DarkAccentContainer, secondary = DarkSecondary, tertiary = DarkTertiary,
        background = AmoledBg, surface = AmoledSurface, onBackground = DarkOnSurface, onSurface = DarkOnSurface,
        error = FailedRed,
    )
    else -> darkColorScheme(
        primary = DarkAccent, primaryContainer = DarkAccentContainer, secondary = DarkSecondary, tertiary = DarkTertiary,
        background = DarkBg, surface = DarkSurface, onBackground = DarkOnSurface, onSurface = DarkOnSurface,
        error = FailedRed,
    )
}

/** The app's theme: [ThemeState.appearance] (as loaded from Prefs) picks the colours; [AppTypography] the text. */
@Composable
fun SyrelixTheme(content: @Composable () -> Unit) {
    val appearance by ThemeState.appearance.collectAsState()
    val context = LocalContext.current
    // Only the night bits of uiMode are compared, so other uiMode flags, such as the device type,
    // don't change the result.
    val systemDark = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    MaterialTheme(
        // Dynamic colour (Android 12 and later) takes the scheme from the wallpaper, light or dark as the mode says.
        colorScheme = when {
            !appearance.dynamicColor || Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> syrelixColors(appearance, systemDark)
            isDark(appearance, systemDark) -> dynamicDarkColorScheme(context)
            else -> dynamicLightColorScheme(context)
        },
        typography = AppTypography,
        content = content,
    )
}
