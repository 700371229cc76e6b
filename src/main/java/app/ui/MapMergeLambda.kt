/*
 * Supplies two stateless two-argument merge functions as shared companion instances: MERGE_MAPS
 * builds saved state from the second argument, and SELECT_SECOND simply returns the second
 * argument.
 */
package app.ui

import kotlin.jvm.internal.Lambda

class MapMergeLambda(arity: Int, val mode: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {
    override fun invoke(acc: Any?, next: Any?): Any? = when (mode) {
        0 -> {
            val props = next as MapState
            // Starts from a copy of the restored values and, for each registry marked to save,
            // stores its new non-empty map or drops its key; an entirely empty result becomes
            // null.
            props.restoredValues.toMutableMap().also { result ->
                props.registries.values.forEach { mod ->
                    if (mod.shouldSave) {
                        val updated = mod.registry.save()
                        if (updated.isEmpty()) {
                            result.remove(mod.key)
                        } else {
                            result[mod.key] = updated
                        }
                    }
                }
            }.takeIf { it.isNotEmpty() }
        }
        else -> {
            next
        }
    }

    companion object {
        @JvmField
        val MERGE_MAPS = MapMergeLambda(2, 0)
        @JvmField
        val SELECT_SECOND = MapMergeLambda(2, 1)
    }
}
