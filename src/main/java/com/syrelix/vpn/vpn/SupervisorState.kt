/*
 * Lifecycle states the connection supervisor moves between, from connecting to upstream loss.
 */
package com.syrelix.vpn.vpn

/** States of the connection supervisor (see [SupervisorPolicy]). */
enum class SupervisorState {
    CONNECTING,
    HEALTHY_ACTIVE,
    HEALTHY_IDLE,
    DEGRADED,
    RECOVERING,
    UNDERLYING_NETWORK_UNAVAILABLE,
}
