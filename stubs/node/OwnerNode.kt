// Stand-in: a node drawn in a layer of its own, and the shared scope a layer block writes its parameters into.
package node

import android.graphics.RectF
import android.util.SizeF

/** A shape gives its outline for a size, a layout direction (View.LAYOUT_DIRECTION_*) and a density. */
fun interface Shape {
    fun createOutline(size: SizeF, layoutDirection: Int, density: Float): Any
}

class LayerScope {
    var shape: Shape = Shape { size, _, _ -> RectF(0f, 0f, size.width, size.height) }
    var size: SizeF = SizeF(0f, 0f)
    var layoutDirection: Int = 0
    var density: Float = 1f
    var outline: Any? = null
}

class OwnerNode(val wrappedBy: OwnerNode? = null) {
    var layerValid: Boolean = true

    fun invalidateLayer() {
        layerValid = false
    }

    companion object {
        /** One scope for every layer block: each call reads what the block wrote before the next replaces it. */
        @JvmStatic
        val sharedScope = LayerScope()
    }
}
