package com.syrelix.vpn.ui.screens

/**
 * Pairs a display name with its resolver and bootstrap strings.
 */
data class DnsPreset(
    val name: String,
    val resolver: String,
    val bootstrap: String,
)
