// Stand-in: Compose's Modifier (the short name D0.o_2; androidx.compose.ui.Modifier is an alias of it).
// A plain chain of named settings kept as values; only `clickable` matters to the tree (its node's onClick).
package D0

interface o_2 {
    /** The settings of this chain, in the order they were added. */
    val elements: List<Element> get() = emptyList()

    /**
     * Compose drops a side only when it is the Modifier companion itself; here either side with no
     * elements is dropped and the rest are flattened into one list.
     */
    infix fun then(other: o_2): o_2 = when {
        other.elements.isEmpty() -> this
        elements.isEmpty() -> other
        else -> Chain(elements + other.elements)
    }

    companion object : o_2 {
        override fun toString() = "Modifier"
    }
}

/** One modifier setting: its name (`padding`, `clickable`, ...) and what it was given. */
data class Element(val name: String, val value: Any? = null)

private class Chain(override val elements: List<Element>) : o_2 {
    override fun toString() = elements.joinToString(".", "Modifier.") { it.name }
}

/** This chain with one more setting. */
fun o_2.element(name: String, value: Any? = null): o_2 = then(Chain(listOf(Element(name, value))))

/** The action the last enabled `clickable` of this chain gives its node, or null. */
@Suppress("UNCHECKED_CAST")
val o_2?.onClick: (() -> Unit)?
    get() = this?.elements?.lastOrNull { it.name == "clickable" }?.value as (() -> Unit)?

/** Modifier.Companion as the compiled code reads it. */
object l_2 {
    @JvmField
    val a: o_2 = o_2
}
