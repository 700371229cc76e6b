/*
 * Builds the app's Material 3 typography from one bundled font family. SyrelixFont maps nine font
 * resources to the weights Thin through Black, so Compose picks the matching file for each style's
 * weight, and IranSans points to that same family. AppTypography passes each of the fifteen
 * default Material 3 text styles through styled, which keeps their default sizes and weights but
 * swaps the family, turns off synthesis and rescales the line height.
 */
package com.syrelix.vpn.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syrelix.vpn.R

/** Primary bundled Syrelix family, one font file per weight. */
val SyrelixFont: FontFamily =
    FontFamily(
        Font(R.font.syrelix_font_thin, FontWeight.Thin),
        Font(R.font.syrelix_font_ultralight, FontWeight.ExtraLight),
        Font(R.font.syrelix_font_light, FontWeight.Light),
        Font(R.font.syrelix_font_regular, FontWeight.Normal),
        Font(R.font.syrelix_font_medium, FontWeight.Medium),
        Font(R.font.syrelix_font_demibold, FontWeight.SemiBold),
        Font(R.font.syrelix_font_bold, FontWeight.Bold),
        Font(R.font.syrelix_font_extrabold, FontWeight.ExtraBold),
        Font(R.font.syrelix_font_black, FontWeight.Black),
    )

/** Alias of [SyrelixFont]; same family. */
val IranSans: FontFamily = SyrelixFont

/**
 * M3 default typography with every text style put onto the Syrelix family,
 * font synthesis turned off and the line height set to 1.5× the font size.
 */
val AppTypography: Typography =
    Typography().let { defaults ->
        Typography(
            displayLarge = styled(defaults.displayLarge),
            displayMedium = styled(defaults.displayMedium),
            displaySmall = styled(defaults.displaySmall),
            headlineLarge = styled(defaults.headlineLarge),
            headlineMedium = styled(defaults.headlineMedium),
            headlineSmall = styled(defaults.headlineSmall),
            titleLarge = styled(defaults.titleLarge),
            titleMedium = styled(defaults.titleMedium),
            titleSmall = styled(defaults.titleSmall),
            bodyLarge = styled(defaults.bodyLarge),
            bodyMedium = styled(defaults.bodyMedium),
            bodySmall = styled(defaults.bodySmall),
            labelLarge = styled(defaults.labelLarge),
            labelMedium = styled(defaults.labelMedium),
            labelSmall = styled(defaults.labelSmall),
        )
    }

/**
 * Line height comes from the base font size, not from the old line height: a 16.sp style gets
 * 24.sp and an 11.sp style gets 16.5.sp. With synthesis off, Compose does not fake bold or italic,
 * so italic text renders with the upright files because the family has no italic fonts.
 */
private fun styled(base: TextStyle): TextStyle =
    base.copy(
        fontSynthesis = FontSynthesis.None,
        fontFamily = SyrelixFont,
        lineHeight = (base.fontSize.value * 1.5f).sp,
    )
