// Stand-in: helpers on chain nodes and owners.
package node

import draw.ComposeNodeOwner
import modifier.ChainNode
import vector.MutableVector

object NodeUtils {
    /** The owner node is attached to; throws when it has none. */
    @JvmStatic
    fun requireOwner(node: ComposeNodeOwner): Any = node.owner ?: throw IllegalStateException("node is not attached to an owner")

    /** Pushes the chain heads of node's child layout nodes, last child first, so the first is popped first. */
    @JvmStatic
    fun addChildren(stack: MutableVector<ChainNode>, node: ChainNode) {
        val children = node.layoutNode?.childrenVector() ?: return
        for (i in children.size - 1 downTo 0) stack.add(children.content[i]!!.nodeChain.head)
    }

    @JvmStatic
    fun pop(stack: MutableVector<ChainNode>?): ChainNode? =
        if (stack == null || !stack.isNotEmpty()) null else stack.removeAt(stack.size - 1)
}
