package com.syrelix.vpn.intel

import com.syrelix.vpn.data.FragmentMode
import com.syrelix.vpn.data.model.ServerConfig

/**
 * Decides whether TLS fragmentation applies to a server and when to suggest a different
 * fragmentation mode. Advise only — nothing here changes a profile.
 */
object FragmentPolicy {

    enum class Advice {
        /** Suggest switching the mode to AUTO. */
        SUGGEST_AUTO,
        /** Suggest a less aggressive mode. */
        SUGGEST_LESS_AGGRESSIVE,
    }

    /** Consecutive TLS failures needed before any advice is given. */
    const val MIN_TLS_FAILURES = 3

    /**
     * Whether fragmentation can work for this server: TLS or REALITY security over a listed
     * transport, with a compatible ALPN.
     */
    fun compatible(server: ServerConfig, network: String): Boolean {
        val sec = server.security.lowercase()
        if (sec != "tls" && sec != "reality") return false
        if (network !in TCP_TRANSPORTS) return false
        // No ALPN, or any ALPN entry other than the excluded one, counts as compatible.
        val alpn = server.alpn.lowercase().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        return alpn.isEmpty() || alpn.any { it != "" }
    }

    /** Whether fragmentation applies to this connect under [mode]. */
    fun applies(server: ServerConfig, network: String, mode: FragmentMode): Boolean {
        if (!compatible(server, network)) return false
        return when (mode) {
            FragmentMode.OFF -> false
            FragmentMode.AUTO -> server.security.equals("tls", true)
            FragmentMode.ALWAYS, FragmentMode.AGGRESSIVE -> true
        }
    }

    fun advise(
        mode: FragmentMode,
        server: ServerConfig,
        network: String,
        consecutiveTlsFailures: Int,
        hadSuccess: Boolean,
    ): Advice? {
        if (hadSuccess) return null
        if (!compatible(server, network)) return null
        if (consecutiveTlsFailures < MIN_TLS_FAILURES) return null
        return when (mode) {
            // TLS server failing with fragmentation off: suggest AUTO.
            FragmentMode.OFF ->
                if (server.security.equals("tls", true)) Advice.SUGGEST_AUTO else null
            // Already at the most aggressive mode: suggest stepping down.
            FragmentMode.AGGRESSIVE -> Advice.SUGGEST_LESS_AGGRESSIVE
            else -> null
        }
    }

    private val TCP_TRANSPORTS = setOf("", "", "", "", "")
}
