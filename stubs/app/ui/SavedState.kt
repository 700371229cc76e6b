// Stand-in: names the app.ui files use without import: a saveable value, a holder of per-key saved state and
// the owner of a state registry.
package app.ui

import registry.StateRegistry

/** A value and the converter that gives its saved form; also the scope a converter saves in. */
class ValueHolder(var converter: Converter, var value: Any?) {
    fun interface Converter {
        fun convert(scope: ValueHolder, value: Any): Any?
    }
}

/** Saved state per key: what was restored, and the registries of the keys now shown. */
class MapState(val restoredValues: Map<Any, Map<String, List<Any?>>> = emptyMap()) {
    val registries: MutableMap<Any, Entry> = LinkedHashMap()

    class Entry(val key: Any, val registry: StateRegistry) {
        /** False once the key's state is no longer to be kept. */
        var shouldSave: Boolean = true
    }
}

/** The owner of a state registry. */
interface RegistryHost
