package com.syrelix.vpn.ui.screens

/**
 * Pairs a display name with its resolver and bootstrap strings.
 */
data class DnsPreset(
    val name: String,
    val resolver: String,
    val bootstrap: String,
)

/** The resolvers offered in the DNS dialog; the first is the default of Prefs.remoteDns. */
val dnsPresets: List<DnsPreset> = listOf(
    DnsPreset("Cloudflare", "https://1.1.1.1/dns-query", "1.1.1.1"),
    DnsPreset("Google", "https://dns.google/dns-query", "8.8.8.8"),
    DnsPreset("Quad9", "https://dns.quad9.net/dns-query", "9.9.9.9"),
)
