/*
 * Sorts free-text core errors into a few categories by case-insensitive substring match.
 */
package com.syrelix.vpn.util

/** Coarse kind of a core error message, used to tell config, TLS and auth failures apart. */
enum class FailureCategory {
    CONFIG,
    TLS,
    AUTH,
    UNKNOWN;

    companion object {
        private val CONFIG_HINTS = listOf("config", "json", "unknown field", "failed to build")
        private val TLS_HINTS = listOf("tls", "x509", "certificate", "handshake", "reality")
        private val AUTH_HINTS = listOf("auth", "invalid user", "unauthorized", "forbidden", "password")

        /** Classify a core error message by keyword, config first; null or unrecognised text is [UNKNOWN]. */
        fun classify(message: String?): FailureCategory {
            // Lowercasing once lets every hint list stay in lower case.
            val m = message?.lowercase() ?: return UNKNOWN
            // The checks run in order and the first matching group wins. "TLS handshake: unknown
            // field" is CONFIG, while "x509: certificate expired" is TLS.
            return when {
                CONFIG_HINTS.any { it in m } -> CONFIG
                TLS_HINTS.any { it in m } -> TLS
                AUTH_HINTS.any { it in m } -> AUTH
                else -> UNKNOWN
            }
        }
    }
}
