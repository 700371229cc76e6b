// Stand-in: focus targets in a modifier chain and the lookups made on them.
package focus

import modifier.ChainNode

enum class FocusState {
    Active, Inactive;

    val isActive: Boolean get() = this == Active
}

/** A focus target node. */
open class ModifierNode : ChainNode() {
    var focusState: FocusState = FocusState.Inactive

    fun state(): FocusState = focusState
}

/** The scope a focus search is made in. */
enum class RootNode { DEFAULT }

object NodeCoordinates {
    /** An active target matches while it is in the tree. */
    @JvmStatic
    fun matches(node: ModifierNode): Boolean = node.isAttached
}

object ModifierNodeHelper {
    /**
     * Whether an active focus target lies below node in its chain. direction is the focus direction code
     * (7: into the node, the one callers use); scope the search scope.
     */
    @JvmStatic
    fun find(node: ModifierNode, direction: Int, scope: RootNode): Boolean {
        var next = node.child
        while (next != null) {
            if (next is ModifierNode && next.state().isActive) return true
            next = next.child
        }
        return false
    }
}
