// Stand-in: a node of the Compose stand-in's screen tree (nothing is measured or drawn): its kind, text, value,
// state and the actions the code gave it, so a launcher or a test finds a node by its text and acts on it.
package androidx.compose.runtime

class UiNode(kind: String, var text: String = "") {
    /** Text, Button, TextField, Switch, Column, Row, Box, Card, Dialog, List, Icon, ... */
    var kind: String = kind
        internal set
    var value: Any? = null
    var checked: Boolean? = null
    var enabled: Boolean = true
    var onClick: (() -> Unit)? = null
    var onValueChange: ((Any?) -> Unit)? = null
    var onCheckedChange: ((Boolean) -> Unit)? = null
    var onDismissRequest: (() -> Unit)? = null
    val children: MutableList<UiNode> = ArrayList()
    var parent: UiNode? = null

    /** A Button's or Chip's label is the text of what it holds. */
    private val labelled: Boolean get() = "Button" in kind || "Chip" in kind

    fun add(child: UiNode) {
        children.add(child)
        child.parent = this
    }

    /** The node's text, or for a Button/Chip the texts inside it joined (icon names only when no text). */
    fun label(): String {
        if (text.isNotEmpty() || !labelled) return text
        val texts = findAll { it !== this && it.text.isNotEmpty() }
        return texts.filter { it.kind != "Icon" }.ifEmpty { texts }.joinToString(" ") { it.text }
    }

    /** First node, depth-first, whose label equals [text]; else the first whose label contains it. */
    fun find(text: String): UiNode? =
        findAll { it.label() == text }.firstOrNull() ?: findAll { text in it.label() }.firstOrNull()

    fun findAll(pred: (UiNode) -> Boolean): List<UiNode> {
        val found = ArrayList<UiNode>()
        fun walk(node: UiNode) {
            if (pred(node)) found.add(node)
            node.children.forEach(::walk)
        }
        walk(this)
        return found
    }

    /** Clicks this node, or the nearest node holding it that has an onClick, as a tap would. */
    fun click() {
        val target = generateSequence(this) { it.parent }.firstOrNull { it.onClick != null }
            ?: error("no onClick on ${describe()}")
        check(target.enabled) { "${target.describe()} is disabled" }
        target.onClick!!.invoke()
    }

    fun type(value: String) {
        (onValueChange ?: error("no onValueChange on ${describe()}")).invoke(value)
    }

    fun toggle() {
        check(enabled) { "${describe()} is disabled" }
        (onCheckedChange ?: error("no onCheckedChange on ${describe()}")).invoke(checked != true)
    }

    /** This node and the nodes under it, one a line, two spaces of indent a level. */
    fun print(): String = StringBuilder().also { printTo(it, 0) }.toString()

    private fun printTo(out: StringBuilder, depth: Int) {
        out.append("  ".repeat(depth)).append(describe()).append('\n')
        if (!labelled) children.forEach { it.printTo(out, depth + 1) }
    }

    /** One line: `Text "..."`, `Button "..." [enabled]`, `TextField "label" = "value"`, `Switch "title" on [enabled]`, `Column`. */
    fun describe(): String {
        val line = StringBuilder(kind)
        val label = label()
        if (label.isNotEmpty() || labelled || "TextField" in kind) line.append(" \"").append(oneLine(label)).append('"')
        when (val v = value) {
            null -> {}
            is CharSequence -> line.append(" = \"").append(oneLine(v.toString())).append('"')
            else -> line.append(" = ").append(v)
        }
        checked?.let { line.append(if (it) " on" else " off") }
        if (labelled || checked != null) line.append(if (enabled) " [enabled]" else " [disabled]") else if (!enabled) line.append(" [disabled]")
        return line.toString()
    }

    override fun toString() = describe()

    /** Kind from a layout's measure policy: its type names Column (Z.w_2) or Row (Z.q0_2), else a Box. */
    fun kindFrom(policy: Any?) {
        fun names(type: Class<*>): List<String> =
            listOf(type.name) + type.interfaces.flatMap(::names) + (type.superclass?.let(::names) ?: emptyList())
        val types = policy?.let { names(it.javaClass) } ?: emptyList()
        kind = when {
            policy is String -> policy
            types.any { it == "Z.w_2" || "Column" in it } -> "Column"
            types.any { it == "Z.q0_2" || "Row" in it } -> "Row"
            else -> "Box"
        }
    }

    private fun oneLine(s: String) = s.replace("\n", "\\n")
}
