// Stand-in: a node of a layout node's modifier chain; kind bits tell what it is and what lies below it.
package modifier

import node.LayoutNode

open class ChainNode {
    var isAttached: Boolean = false
    var child: ChainNode? = null

    /** Kind bits of this node, and of this node and every node below it in the chain. */
    var kindMask: Int = 0
    var childKindMask: Int = 0

    /** The layout node whose chain holds this node. */
    var layoutNode: LayoutNode? = null
}
