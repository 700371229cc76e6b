// Stand-in: the alignment lines a layout node provides, cached per line and gone stale when its children change.
package layout

import node.LayoutNode

class AlignmentLine {
    var dirty: Boolean = false
}

class AlignmentLineProvider(root: LayoutNode) {
    private val lines = Lines(root)

    fun current(): Lines = lines

    /** The lines of root, computed when it had childCount children. */
    class Lines(val root: LayoutNode) {
        var childCount: Int = 0
        val slots: MutableMap<Any?, AlignmentLine> = LinkedHashMap()
    }
}
