// Stand-in: ComposeUiNode.Companion under its short name: the layout node's factory and setters. The measure
// policy setter gives the node its kind (Column, Row or Box), the modifier setter its onClick (from `clickable`);
// locals and key hash change nothing here.
package b1

import D0.onClick
import androidx.compose.runtime.UiNode

object k_2 {
    @JvmField
    val b: j_2 = object : j_2 {
        override fun invoke(): Any? = UiNode("Box")
    }

    @JvmField
    val f: i_2 = setter { node, policy -> node.kindFrom(policy) }

    @JvmField
    val e: i_2 = setter { _, _ -> }

    @JvmField
    val g: i_2 = setter { _, _ -> }

    /**
     * Keeps just the click handler; Compose's setter gives the node the whole modifier.
     */
    @JvmField
    val d: i_2 = setter { node, modifier -> node.onClick = (modifier as D0.o_2?).onClick }

    private fun setter(block: (UiNode, Any?) -> Unit): i_2 = object : i_2 {
        override fun invoke(node: Any?, value: Any?) = block(node as UiNode, value)
    }
}
