package com.syrelix.vpn.ui.screens

/**
 * Private to this file. Pairs a display name with its resolver and bootstrap strings.
 */
private data class DnsPreset(
    val name: String,
    val resolver: String,
    val bootstrap: String,
)
