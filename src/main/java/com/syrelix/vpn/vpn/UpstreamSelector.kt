package com.syrelix.vpn.vpn

/**
 * Chooses the upstream network among the usable candidates. VALIDATED wins
 * over NOT_VALIDATED; otherwise the last candidate in insertion order is
 * taken. A surviving current selection is kept unless it is not validated
 * while another validated candidate exists.
 */
class UpstreamSelector<N : Any> {
    data class Caps(val usable: Boolean, val validated: Boolean)

    data class Decision<N>(
        val changed: Boolean,
        val selected: N?,
        val event: Event,
    )

    enum class Event { NONE, HANDOVER, RESTORED, LOST }

    private val candidates = linkedMapOf<N, Caps>()

    var selected: N? = null
        private set

    /** True after a LOST event until restoreDelivered() or clear(). */
    var wasLost: Boolean = false
        private set

    fun clear() {
        candidates.clear()
        selected = null
        wasLost = false
    }

    fun update(network: N, usable: Boolean, validated: Boolean): Decision<N> {
        // Updating a known network keeps its original position in the linked map.
        candidates[network] = Caps(usable, validated)
        return reselect()
    }

    fun lost(network: N): Decision<N> {
        candidates.remove(network)
        return reselect()
    }

    fun restoreDelivered() {
        wasLost = false
    }

    private fun reselect(): Decision<N> {
        val usable = candidates.filterValues { it.usable }
        val current = selected
        val currentCaps = current?.let(usable::get)
        val hasValidated = usable.any { it.key != current && it.value.validated }
        // The current network is kept while it stays usable, unless it is unvalidated and another
        // validated one exists. Otherwise the first validated entry in insertion order wins, else
        // the last usable one.
        val next = when {
            currentCaps != null && (currentCaps.validated || !hasValidated) -> current
            else -> usable.entries.firstOrNull { it.value.validated }?.key ?: usable.keys.lastOrNull()
        }
        // When nothing changes, the event is NONE and wasLost is left as it was.
        if (next == current) return Decision(false, current, Event.NONE)
        selected = next
        val event = when {
            next == null -> {
                wasLost = true
                Event.LOST
            }
            // wasLost is not cleared here, so later changes keep reporting RESTORED until
            // restoreDelivered().
            wasLost -> Event.RESTORED
            current != null -> Event.HANDOVER
            else -> Event.NONE
        }
        return Decision(true, next, event)
    }
}
