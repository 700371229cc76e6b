// Stand-in: the view a layout node gives of its children (their vector).
package vector

import node.LayoutNode

class NodeOwnerSpace(val vector: MutableVector<LayoutNode>)
