// Stand-in: the emitter of the Compose stand-in. Every emitting composable appends its node here.
package androidx.compose.runtime

import r0.p_2

object UiTree {
    /** The composer of the root being composed, null between compositions. */
    internal var composing: p_2? = null

    /** The current composer: the composing root's, else the last root's. */
    val composer: p_2
        get() = composing ?: ComposeRoot.current?.composer ?: error("no ComposeRoot has been created")

    /** Appends a node to the current parent, applies [setup], then runs [content] with the node as parent. */
    fun emit(kind: String, text: String = "", content: (() -> Unit)? = null, setup: UiNode.() -> Unit = {}): UiNode {
        val composer = composer
        val node = UiNode(kind, text)
        composer.parent.add(node)
        node.setup()
        // The content's class names its call site: remembered values inside stay with that call.
        if (content != null) composer.group(content.javaClass) { composer.inside(node, content) }
        return node
    }
}
