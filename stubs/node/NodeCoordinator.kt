// Stand-in: the coordinator of a layout node: tells of a change to its target, and its measure result places
// the node's children in order.
package node

fun interface ChangeListener {
    fun onChanged(value: Any?)
}

fun interface MeasureResult {
    fun placeChildren()
}

class NodeCoordinator(val layoutNode: LayoutNode) {
    var target: Any? = null

    /** A change to the target asks the node to lay out again. */
    fun listener(): ChangeListener = ChangeListener { layoutNode.requestRelayout() }

    /** Places each child in turn, giving it the next place order. */
    fun result(): MeasureResult = MeasureResult {
        val delegate = layoutNode.layoutDelegate
        val children = layoutNode.childrenVector()
        for (i in 0 until children.size) {
            val pass = children.content[i]!!.layoutDelegate.measurePass
            pass.placeIndex = delegate.nextChildIndex++
            pass.placed = true
            pass.layoutPending = false
        }
    }
}
