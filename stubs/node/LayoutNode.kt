// Stand-in: a node of the layout tree with its children, its modifier chain and the state of its measure and
// layout passes (flags only: nothing is measured).
package node

import vector.MutableVector
import vector.NodeOwnerSpace

/** The modifier chain of a layout node, from its head. */
class NodeChain(val head: DetachableNode)

class LayoutDelegate(val layoutNode: LayoutNode) {
    var measurePending: Boolean = false

    /** Place order handed to the next child placed. */
    var nextChildIndex: Int = 0
    val measurePass = MeasurePassState(this)

    /** The lookahead pass, when the node has one. */
    var wrapper: MeasurePassState? = null
}

class LayoutNode {
    val layoutDelegate = LayoutDelegate(this)
    val nodeChain = NodeChain(DetachableNode().also { it.layoutNode = this })
    val outerCoordinator = NodeCoordinator(this)
    private val children = MutableVector(arrayOfNulls<LayoutNode>(16))

    fun childrenVector(): MutableVector<LayoutNode> = children

    fun children(): NodeOwnerSpace = NodeOwnerSpace(children)

    fun placeOrder(): Int = layoutDelegate.measurePass.placeIndex

    fun requestRelayout() {
        layoutDelegate.measurePass.layoutPending = true
    }

    fun invalidateLayers() {
        nodeChain.head.invalidate()
    }

    companion object {
        /** Marks node for measuring again; forceRequest and the default mask are the caller's compiled form. */
        @JvmStatic
        fun requestRemeasure(node: LayoutNode, forceRequest: Boolean, defaults: Int) {
            // This only sets the flag and ignores forceRequest, whereas Compose also hands the
            // node to its owner to be measured again.
            node.layoutDelegate.measurePending = true
        }
    }
}
