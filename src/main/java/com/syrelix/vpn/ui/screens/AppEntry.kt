/*
 * Holds one app's package name, display label and system flag.
 */
package com.syrelix.vpn.ui.screens

internal data class AppEntry(val pkg: String, val label: String, val system: Boolean)
