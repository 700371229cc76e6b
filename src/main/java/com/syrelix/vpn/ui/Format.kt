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
