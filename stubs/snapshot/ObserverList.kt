// Stand-in: the observers of state changes and the queue of changes waiting to reach them (Compose's snapshot
// state observer, reduced to what its drain reads).
package snapshot

import vector.MutableVector

/** One observer: the scopes changed since its last drain and what it does with each of them. */
class ObserverEntry(private val callback: (Any?) -> Unit) {
    val scopes = ScopeSet()

    fun onChanged(scope: Any?) = callback(scope)
}

class ObserverList {
    val observers = MutableVector(arrayOfNulls<ObserverEntry>(16))

    /** Set while a drain runs, so a re-entrant drain on the same thread does not start a second pass. */
    var draining = false

    private val pending = ArrayDeque<Collection<Any?>>()

    /** Queues changed scopes; the next drainChanges hands them to every observer. */
    fun addChanges(changes: Collection<Any?>) {
        synchronized(pending) { pending.addLast(changes) }
    }

    companion object {
        /** Moves the queued changes into every observer's scopes; true when any scope was handed on. */
        @JvmStatic
        fun drainChanges(list: ObserverList): Boolean {
            var changed = false
            while (true) {
                val changes = synchronized(list.pending) { list.pending.removeFirstOrNull() } ?: return changed
                for (i in 0 until list.observers.size) {
                    val observer = list.observers.content[i]!!
                    // Every change reaches every observer unmapped, unlike Compose, which maps
                    // changed states to the scopes that read them and then calls onChanged.
                    for (scope in changes) changed = observer.scopes.add(scope) || changed
                }
            }
        }
    }
}
