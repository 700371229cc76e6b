// Stand-in: Updater.set (H) and composeRuntimeError (L) under their short names.
package r0

import androidx.compose.runtime.UiTree
import b1.i_2

object d_2 {
    /** Applies [setter] to the node being built with [value]. */
    @JvmStatic
    fun H(value: Any?, setter: i_2, composer: m_2?) {
        ((composer as? p_2) ?: UiTree.composer).apply(value, setter)
    }

    @JvmStatic
    fun L(message: String) {
        throw IllegalStateException("Compose Runtime internal error. $message")
    }
}
