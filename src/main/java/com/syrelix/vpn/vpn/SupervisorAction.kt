package com.syrelix.vpn.vpn

/** Work the supervisor policy asks its runner to do, tagged with the generation it belongs to. */
sealed class SupervisorAction {
    /** Run a health probe; [reason] is the state it was started from. */
    data class Probe(val generation: Long, val reason: String) : SupervisorAction()

    /** Apply [level]; [attempt] 0 is a network-driven reload outside the escalation count. */
    data class Recover(val generation: Long, val level: RecoveryLevel, val attempt: Int) : SupervisorAction()
}
