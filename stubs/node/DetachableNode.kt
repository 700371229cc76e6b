// Stand-in: a chain node that takes pointer events and can be invalidated (asked to draw again).
package node

import input.PointerEvent
import modifier.ChainNode

open class DetachableNode : ChainNode() {
    var onPointerEvent: ((PointerEvent) -> Unit)? = null
    var drawValid: Boolean = true

    fun invalidate() {
        drawValid = false
    }
}

/** A chain node that hands its work on to the chain of delegates starting at delegate. */
open class DelegatingNode : ChainNode() {
    var delegate: ChainNode? = null
}
