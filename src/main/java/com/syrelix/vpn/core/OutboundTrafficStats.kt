/*
 * Sums uplink and downlink byte counts from semicolon-separated samples shaped
 * proxy,direction,value, skipping any sample that is malformed, negative or from another source.
 */
package com.syrelix.vpn.core

object OutboundTrafficStats {
    fun parse(text: String): Pair<Long, Long> {
        var uplink: Long = 0L
        var downlink: Long = 0L
        text.split(';').forEach { sample ->
            val parts = sample.split(',')
            if (parts.size != 3 || parts[0] != "proxy") return@forEach
            val value = parts[2].toLongOrNull()?.takeIf { it >= 0L } ?: return@forEach
            // Each sum saturates at Long.MAX_VALUE instead of wrapping.
            when (parts[1]) {
                "uplink" -> uplink = if (Long.MAX_VALUE - uplink < value) Long.MAX_VALUE else uplink + value
                "downlink" -> downlink = if (Long.MAX_VALUE - downlink < value) Long.MAX_VALUE else downlink + value
            }
        }
        return uplink to downlink
    }
}
