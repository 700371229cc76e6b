package com.syrelix.vpn.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import android.content.res.Configuration

/** The colour scheme of [appearance]; SYSTEM follows the device's night mode. */
fun syrelixColors(appearance: ThemeState.Appearance, systemDark: Boolean): ColorScheme = when {
    appearance.mode == ThemeMode.LIGHT || (appearance.mode == ThemeMode.SYSTEM && !systemDark) -> lightColorScheme(
        primary = BrandOrange, primaryContainer = BrandOrangeLight, secondary = BrandOrangeDeep, tertiary = BrandAmber,
        background = LightBg, surface = LightSurface, onBackground = LightOnSurface, onSurface = LightOnSurface,
        error = FailedRed,
    )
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
    val night = LocalContext.current.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    MaterialTheme(
        colorScheme = syrelixColors(appearance, night == Configuration.UI_MODE_NIGHT_YES),
        typography = AppTypography,
        content = content,
    )
}
