package com.syrelix.vpn.net

/** Health of the tunnel as seen through the core's local SOCKS port. */
object ProxyHealthProbe {
    enum class Verdict {
        HEALTHY,
        /** Neither healthy nor a clear failure. */
        INCONCLUSIVE,
        /** The local SOCKS port refuses. */
        LOCAL_PROXY_DOWN,
        /** The proxy could not reach the target. */
        TRANSPORT_FAILED,
        /** Something answered in the target's place (block page, captive portal). */
        INTERCEPTED,
    }
}
