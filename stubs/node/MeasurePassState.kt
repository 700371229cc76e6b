// Stand-in: the measure pass of a layout node: where it was placed among its siblings and the pass's state.
package node

enum class LayoutState { BEGIN, DONE }

class MeasurePassState(val layoutDelegate: LayoutDelegate) {
    var layoutPending: Boolean = false

    /** Place order before and in this pass; Int.MAX_VALUE while not placed. */
    var previousIndex: Int = Int.MAX_VALUE
    var placeIndex: Int = Int.MAX_VALUE
    var placed: Boolean = false

    /** How the parent uses the node's measurement. */
    var usage: Int = 0
    var state: LayoutState = LayoutState.DONE
        private set

    fun markDetached() {
        placed = false
    }

    fun applyState(state: LayoutState) {
        this.state = state
    }

    fun outerCoordinator(): NodeCoordinator = layoutDelegate.layoutNode.outerCoordinator
}
