// Stand-in: a registry of saved state for one key, restored from what was saved before.
package registry

import app.ui.RegistryHost

/** Values saved under a key, each a list; host is the owner the registry belongs to. */
class StateRegistry(val host: RegistryHost, restored: Map<String, List<Any?>>) {
    private val values: MutableMap<String, List<Any?>> = LinkedHashMap(restored)

    fun save(): Map<String, List<Any?>> = values.toMap()
}
