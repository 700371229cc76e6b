package com.syrelix.vpn.vpn

/**
 * Recovery steps the connection supervisor can ask for.
 */
enum class RecoveryLevel {
  /** Re-read the network/state; don't touch the interface. */
  REASSESS_NETWORK,

  /** Reload the running core in place. */
  RELOAD_CORE,

  /** Full tunnel restart. */
  RESTART_TUNNEL,
}
