// Stand-in: Material 3 theme values (readable source form): a colour scheme and a typography kept as plain
// values and read through composition locals; MaterialTheme provides them to its content.
package androidx.compose.material3

import android.R
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * There are only twenty roles here; Compose's ColorScheme has more, such as the inverse and
 * surface container colours.
 */
data class ColorScheme(
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val onPrimaryContainer: Color,
    val secondary: Color,
    val onSecondary: Color,
    val secondaryContainer: Color,
    val onSecondaryContainer: Color,
    val tertiary: Color,
    val onTertiary: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    val error: Color,
    val onError: Color,
    val outline: Color,
    val outlineVariant: Color,
)

/** Material 3's baseline light colours, any of them given. */
fun lightColorScheme(
    primary: Color = Color(0xFF6750A4),
    onPrimary: Color = Color(0xFFFFFFFF),
    primaryContainer: Color = Color(0xFFEADDFF),
    onPrimaryContainer: Color = Color(0xFF21005D),
    secondary: Color = Color(0xFF625B71),
    onSecondary: Color = Color(0xFFFFFFFF),
    secondaryContainer: Color = Color(0xFFE8DEF8),
    onSecondaryContainer: Color = Color(0xFF1D192B),
    tertiary: Color = Color(0xFF7D5260),
    onTertiary: Color = Color(0xFFFFFFFF),
    background: Color = Color(0xFFFEF7FF),
    onBackground: Color = Color(0xFF1D1B20),
    surface: Color = Color(0xFFFEF7FF),
    onSurface: Color = Color(0xFF1D1B20),
    surfaceVariant: Color = Color(0xFFE7E0EC),
    onSurfaceVariant: Color = Color(0xFF49454F),
    error: Color = Color(0xFFB3261E),
    onError: Color = Color(0xFFFFFFFF),
    outline: Color = Color(0xFF79747E),
    outlineVariant: Color = Color(0xFFCAC4D0),
) = ColorScheme(
    primary, onPrimary, primaryContainer, onPrimaryContainer, secondary, onSecondary, secondaryContainer,
    onSecondaryContainer, tertiary, onTertiary, background, onBackground, surface, onSurface, surfaceVariant,
    onSurfaceVariant, error, onError, outline, outlineVariant,
)

/** Material 3's baseline dark colours, any of them given. */
fun darkColorScheme(
    primary: Color = Color(0xFFD0BCFF),
    onPrimary: Color = Color(0xFF381E72),
    primaryContainer: Color = Color(0xFF4F378B),
    onPrimaryContainer: Color = Color(0xFFEADDFF),
    secondary: Color = Color(0xFFCCC2DC),
    onSecondary: Color = Color(0xFF332D41),
    secondaryContainer: Color = Color(0xFF4A4458),
    onSecondaryContainer: Color = Color(0xFFE8DEF8),
    tertiary: Color = Color(0xFFEFB8C8),
    onTertiary: Color = Color(0xFF492532),
    background: Color = Color(0xFF141218),
    onBackground: Color = Color(0xFFE6E0E9),
    surface: Color = Color(0xFF141218),
    onSurface: Color = Color(0xFFE6E0E9),
    surfaceVariant: Color = Color(0xFF49454F),
    onSurfaceVariant: Color = Color(0xFFCAC4D0),
    error: Color = Color(0xFFF2B8B5),
    onError: Color = Color(0xFF601410),
    outline: Color = Color(0xFF938F99),
    outlineVariant: Color = Color(0xFF49454F),
) = ColorScheme(
    primary, onPrimary, primaryContainer, onPrimaryContainer, secondary, onSecondary, secondaryContainer,
    onSecondaryContainer, tertiary, onTertiary, background, onBackground, surface, onSurface, surfaceVariant,
    onSurfaceVariant, error, onError, outline, outlineVariant,
)

/** Material 3's light scheme from the device's wallpaper colours (Android 12 and later): the system's tonal palettes. */
fun dynamicLightColorScheme(context: Context): ColorScheme {
    fun c(id: Int) = Color(context.getColor(id))
    return lightColorScheme(
        primary = c(R.color.system_accent1_600), onPrimary = c(R.color.system_accent1_0),
        primaryContainer = c(R.color.system_accent1_100), onPrimaryContainer = c(R.color.system_accent1_900),
        secondary = c(R.color.system_accent2_600), onSecondary = c(R.color.system_accent2_0),
        secondaryContainer = c(R.color.system_accent2_100), onSecondaryContainer = c(R.color.system_accent2_900),
        tertiary = c(R.color.system_accent3_600), onTertiary = c(R.color.system_accent3_0),
        background = c(R.color.system_neutral1_10), onBackground = c(R.color.system_neutral1_900),
        surface = c(R.color.system_neutral1_10), onSurface = c(R.color.system_neutral1_900),
        surfaceVariant = c(R.color.system_neutral2_100), onSurfaceVariant = c(R.color.system_neutral2_700),
        outline = c(R.color.system_neutral2_500), outlineVariant = c(R.color.system_neutral2_200),
    )
}

/** Material 3's dark scheme from the device's wallpaper colours (Android 12 and later). */
fun dynamicDarkColorScheme(context: Context): ColorScheme {
    fun c(id: Int) = Color(context.getColor(id))
    return darkColorScheme(
        primary = c(R.color.system_accent1_200), onPrimary = c(R.color.system_accent1_800),
        primaryContainer = c(R.color.system_accent1_700), onPrimaryContainer = c(R.color.system_accent1_100),
        secondary = c(R.color.system_accent2_200), onSecondary = c(R.color.system_accent2_800),
        secondaryContainer = c(R.color.system_accent2_700), onSecondaryContainer = c(R.color.system_accent2_100),
        tertiary = c(R.color.system_accent3_200), onTertiary = c(R.color.system_accent3_800),
        background = c(R.color.system_neutral1_900), onBackground = c(R.color.system_neutral1_100),
        surface = c(R.color.system_neutral1_900), onSurface = c(R.color.system_neutral1_100),
        surfaceVariant = c(R.color.system_neutral2_700), onSurfaceVariant = c(R.color.system_neutral2_200),
        outline = c(R.color.system_neutral2_400), outlineVariant = c(R.color.system_neutral2_700),
    )
}

/**
 * These styles carry no letter spacing or font family, which Material 3's type scale sets.
 */
private fun style(size: Int, lineHeight: Int, weight: FontWeight = FontWeight.Normal) =
    TextStyle(fontSize = size.sp, lineHeight = lineHeight.sp, fontWeight = weight)

/** The 15 text styles, Material 3's sizes by default. */
class Typography(
    val displayLarge: TextStyle = style(57, 64),
    val displayMedium: TextStyle = style(45, 52),
    val displaySmall: TextStyle = style(36, 44),
    val headlineLarge: TextStyle = style(32, 40),
    val headlineMedium: TextStyle = style(28, 36),
    val headlineSmall: TextStyle = style(24, 32),
    val titleLarge: TextStyle = style(22, 28),
    val titleMedium: TextStyle = style(16, 24, FontWeight.Medium),
    val titleSmall: TextStyle = style(14, 20, FontWeight.Medium),
    val bodyLarge: TextStyle = style(16, 24),
    val bodyMedium: TextStyle = style(14, 20),
    val bodySmall: TextStyle = style(12, 16),
    val labelLarge: TextStyle = style(14, 20, FontWeight.Medium),
    val labelMedium: TextStyle = style(12, 16, FontWeight.Medium),
    val labelSmall: TextStyle = style(11, 16, FontWeight.Medium),
)

/**
 * This is empty, while Compose's Shapes holds the corner shapes from extra small to extra large.
 */
class Shapes

val LocalColorScheme = staticCompositionLocalOf { lightColorScheme() }
val LocalTypography = staticCompositionLocalOf { Typography() }
val LocalContentColor = staticCompositionLocalOf { Color.Black }
val LocalTextStyle = staticCompositionLocalOf { TextStyle.Default }

object MaterialTheme {
    val colorScheme: ColorScheme
        @Composable get() = LocalColorScheme.current

    val typography: Typography
        @Composable get() = LocalTypography.current
}

@Composable
fun MaterialTheme(
    colorScheme: ColorScheme = MaterialTheme.colorScheme,
    shapes: Shapes = Shapes(),
    typography: Typography = MaterialTheme.typography,
    content: @Composable () -> Unit,
) {
    // Only the colours and the typography are provided: the shapes are dropped, and unlike Compose
    // the content's text style is not set to bodyLarge.
    CompositionLocalProvider(
        LocalColorScheme provides colorScheme,
        LocalTypography provides typography,
        content = content,
    )
}
