/*
 * Top-level color constants grouped into brand, dark-mode, status, light, dark and AMOLED
 * palettes; nothing here picks among them, so callers decide which group applies. Every literal is
 * written as 0xAARRGGBB with an alpha of FF, so all of these colors are fully opaque.
 */
package com.syrelix.vpn.ui.theme

import androidx.compose.ui.graphics.Color

// ── Brand orange ─────────────────────────────────────────────────────────────
val BrandOrange = Color(0xFFFF6A00)
val BrandOrangeLight = Color(0xFFFFE9D9)
/**
 * BrandOrange, BrandOrangeDeep and DarkAccent hold the same values as SyrelixTokens.orange, deep
 * and bright, so change each pair together.
 */
val BrandOrangeDeep = Color(0xFFC74700)
val BrandAmber = Color(0xFFFFB300)
val BrandGold = Color(0xFFFFD54A)

// ── Dark mode ────────────────────────────────────────────────────────────────
val DarkAccent = Color(0xFFFF8500)
val DarkAccentContainer = Color(0xFF33271E)
val DarkSecondary = Color(0xFFF0BC88)
val DarkTertiary = Color(0xFFFFD29C)

// ── Status semantics ─────────────────────────────────────────────────────────
val ConnectedGreen = Color(0xFF2ECC71)
val FailedRed = Color(0xFFE74C3C)
val NeutralGray = Color(0xFF9E9E9E)

// ── Light neutrals ───────────────────────────────────────────────────────────
val LightBg = Color(0xFFF6F7F9)
/**
 * LightBg and LightSurface match SyrelixTokens.lightBackground and lightCard (white).
 */
val LightSurface = Color(0xFFFFFFFF)
val LightOnSurface = Color(0xFF16181D)

// ── Dark neutrals ────────────────────────────────────────────────────────────
val DarkBg = Color(0xFF0E1014)
/**
 * DarkBg, DarkSurface and DarkOnSurface repeat SyrelixTokens.darkBackground, darkCard and text, so
 * change them together.
 */
val DarkSurface = Color(0xFF1A1C21)
val DarkOnSurface = Color(0xFFF7F7F8)

// ── AMOLED neutrals ──────────────────────────────────────────────────────────
val AmoledBg = Color(0xFF000000)
val AmoledSurface = Color(0xFF16110E)
