/*
 * Collects shared design tokens in one object: accent and neutral colors, spacing and corner sizes
 * in dp, and animation durations in milliseconds.
 */
package com.syrelix.vpn.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object SyrelixTokens {
    val orange = Color(0xFFFF6A00)
    val bright = Color(0xFFFF8500)
    val deep = Color(0xFFC74700)
    val amber = Color(0xFFFFB347)

    val darkBackground = Color(0xFF0E1014)
    val darkCard = Color(0xFF1A1C21)
    val darkElevated = Color(0xFF24262C)

    val lightBackground = Color(0xFFF6F7F9)
    val lightCard = Color.White

    val text = Color(0xFFF7F7F8)
    val muted = Color(0xFFAFB3BD)
    val healthy = Color(0xFF60D86B)

    val pageGap = 12.dp
    val pageInset = 14.dp
    val cardRadius = 22.dp
    val rowRadius = 13.dp
    val border = 1.dp
    /**
     * icon is tied to cardRadius, so changing cardRadius also changes icon; both are 22.dp.
     */
    val icon = cardRadius
    const val transitionMs = 280
    const val idleMotionMs = 6800
}
