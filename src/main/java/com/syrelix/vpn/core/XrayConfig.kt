package com.syrelix.vpn.core

/** Builds the Xray core's configuration. */
object XrayConfig {
    /** The core's name for a transport: lower case, with the aliases share links use mapped onto it. */
    fun normalizeNetwork(network: String): String = when (val n = network.trim().lowercase()) {
        "", "raw" -> "tcp"
        "h2" -> "http"
        "splithttp" -> "xhttp"
        "mkcp" -> "kcp"
        else -> n
    }
}
