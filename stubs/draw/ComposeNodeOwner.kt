// Stand-in: a node that draws through a cache kept on it, and that cache, tied to the graphics context of
// the layout tree's root.
package draw

/** A drawing node; owner is the root layout node of the tree it is attached to, null while detached. */
class ComposeNodeOwner(var owner: Any? = null) {
    var drawCache: ComposeNodeCache? = null
}

class ComposeNodeCache {
    var graphicsContext: Any? = null

    /** Lets go of the graphics context the cache was tied to. */
    fun release() {
        graphicsContext = null
    }
}
