// Stand-in: pointer events queued for layout nodes and chain nodes until the next flush hands them on.
package input

import java.util.HashSet
import node.DetachableNode
import node.LayoutNode
import vector.MutableVector

/** A pointer event at a position, down or up. */
class PointerEvent(val x: Float, val y: Float, val pressed: Boolean)

class PointerInputHandler {
    /** Set while a flush is scheduled. */
    var scheduled: Boolean = false

    /** Nodes and their events, matched by index. */
    val pendingLayoutNodes = MutableVector(arrayOfNulls<LayoutNode>(16))
    val pendingLayoutEvents = MutableVector(arrayOfNulls<PointerEvent>(16))
    val pendingNodes = MutableVector(arrayOfNulls<DetachableNode>(16))
    val pendingNodeEvents = MutableVector(arrayOfNulls<PointerEvent>(16))

    companion object {
        /** Hands event to node and adds node to touched, to be invalidated once after the flush. */
        @JvmStatic
        fun dispatch(node: DetachableNode, event: PointerEvent, touched: HashSet<DetachableNode>) {
            node.onPointerEvent?.invoke(event)
            touched.add(node)
        }
    }
}
