package com.syrelix.vpn.ui

import java.util.Locale

/** [bytes] in the largest unit that keeps it at 1 or more (B, KB, MB, GB, TB), one decimal above bytes. */
fun formatBytes(bytes: Long): String {
    if (bytes < 1024) return "$bytes B"
    var value = bytes.toDouble()
    var unit = 0
    while (value >= 1024 && unit < UNITS.lastIndex) {
        value /= 1024
        unit++
    }
    return String.format(Locale.US, "%.1f %s", value, UNITS[unit])
}

private val UNITS = listOf("B", "KB", "MB", "GB", "TB")

/** Latin digits in [text] as Persian digits. */
fun toFarsiDigits(text: String): String = com.syrelix.vpn.account.persianDigits(text)

/** [text] (an address, a link) kept left-to-right inside right-to-left text. */
fun ltr(text: String): String = "\u2066$text\u2069"
