/*
 * ThemeState persists these constant names, so renaming one resets saved choices to SYSTEM.
 */
package com.syrelix.vpn.ui.theme

enum class ThemeMode { SYSTEM, LIGHT, DARK, AMOLED }
