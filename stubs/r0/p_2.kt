// Stand-in: the composer (ComposerImpl under its short name) of the plain Compose stand-in. It never skips, so
// every body runs; it keeps remembered values in groups found by key and by position inside their group, drops
// the groups a composition did not visit (running their effects' disposal) and builds the UiNode tree.
// The readable twin runtime.ComposeHandleImpl is this class.
package r0

import androidx.compose.runtime.UiNode
import b1.i_2
import b1.j_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** A remembered value that wants to know when it leaves the composition. */
internal fun interface Forgettable {
    fun forget()
}

open class p_2 : m_2 {
    private class Group(val hash: Int) {
        val slots = ArrayList<Any?>()
        val children = HashMap<Any?, Group>()
        val seen = HashMap<Any?, Int>()
        var cursor = 0
        var lastRead = -1
        var pass = 0
        var isNew = true
    }

    /** Whether the current group is new in this composition (inserting). */
    @JvmField
    var O: Boolean = false

    /** Compound key hash of the current group. */
    @JvmField
    var P: Int = 0

    /** Scope of effects started by this composition: coroutines on the main looper. */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var pass = 0
    private val root = Group(0)
    private val groups = ArrayList<Group>()
    private val parents = ArrayList<UiNode>()
    private var locals = o0_2(emptyMap())
    private val afterCompose = ArrayList<() -> Unit>()

    /** The node that emitted nodes are appended to. */
    internal val parent: UiNode get() = parents.lastOrNull() ?: error("no composition has started")

    // Compiled-form protocol.
    fun x(): Boolean = false

    /**
     * This does nothing, whereas Compose's skipToGroupEnd moves past the rest of the current
     * group's slots and children.
     */
    fun L() {}

    fun Q(key: Int) = startGroup(key)

    fun p(isNode: Boolean) {
        endGroup()
        if (isNode && parents.size > 1) parents.removeAt(parents.size - 1)
    }

    fun G(): Any? {
        val group = groups.lastOrNull() ?: return l_2.a
        val index = group.cursor++
        group.lastRead = index
        return group.slots.getOrElse(index) { l_2.a }
    }

    /**
     * Only values of this file's Forgettable hear that they are leaving; Compose calls
     * onRemembered and onForgotten on RememberObserver values, which this never does.
     */
    fun a0(value: Any?) {
        val group = groups.lastOrNull() ?: return
        val index = if (group.lastRead >= 0 && group.lastRead == group.cursor - 1) group.lastRead else group.cursor++
        group.lastRead = -1
        while (group.slots.size <= index) group.slots.add(l_2.a)
        val old = group.slots[index]
        if (old !== value) forget(old)
        group.slots[index] = value
    }

    fun f(value: Any?): Boolean = changed(value) { old -> old != value }

    fun h(value: Any?): Boolean = changed(value) { old -> old !== value }

    fun g(value: Boolean): Boolean = changed(value) { old -> old != value }

    fun c(value: Float): Boolean = changed(value) { old -> old != value }

    fun k(local: e1_2): Any? =
        if (locals.values.containsKey(local)) locals.values[local] else local.defaultFactory()

    fun m(): o0_2 = locals

    fun U() = startGroup(NODE)

    fun l(factory: j_2) = pushNode(factory() as? UiNode ?: UiNode("Box"))

    /**
     * This appends a new Box on every call, where Compose's useNode takes the node already built
     * in the tree.
     */
    fun d0() = pushNode(UiNode("Box"))

    // Readable twins (runtime.ComposeHandleImpl).
    fun isSkipping() = x()
    fun skipToGroupEnd() = L()
    fun startReplaceGroup(key: Int) = Q(key)
    fun rememberedValue() = G()
    fun updateRememberedValue(value: Any?) = a0(value)
    fun end(isNode: Boolean) = p(isNode)
    val compositeKeyHash: Int get() = P
    fun currentLocals() = m()
    fun startReusableNode() = U()
    val inserting: Boolean get() = O
    fun createNode(factory: j_2) = l(factory)
    fun useNode() = d0()

    // Used by the stand-in's runtime.
    internal fun begin(tree: UiNode) {
        pass++
        groups.clear()
        parents.clear()
        afterCompose.clear()
        reset(root)
        root.isNew = pass == 1
        groups.add(root)
        parents.add(tree)
        locals = o0_2(emptyMap())
        sync()
    }

    internal fun finish() {
        while (groups.size > 1) endGroup()
        prune(root)
        val effects = afterCompose.toList()
        afterCompose.clear()
        effects.forEach { it() }
    }

    internal fun dispose() {
        forgetAll(root)
        root.slots.clear()
        root.children.clear()
        scope.cancel()
    }

    internal fun <T> group(key: Any?, body: () -> T): T {
        startGroup(key)
        try {
            return body()
        } finally {
            endGroup()
        }
    }

    /** remember: a group of its own for [site], holding [keys] and the value, made again when the keys change. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> remember(site: Any?, keys: Array<out Any?>, calculation: () -> T): T = group(site) {
        val stored = G()
        val keysChanged = !(stored is Array<*> && stored.contentEquals(keys))
        if (keysChanged) a0(keys.copyOf())
        var value = G()
        if (keysChanged || value === l_2.a) {
            value = calculation()
            a0(value)
        }
        value as T
    }

    internal fun inside(node: UiNode, content: () -> Unit) {
        parents.add(node)
        try {
            content()
        } finally {
            parents.remove(node)
        }
    }

    internal fun provide(values: Map<e1_2, Any?>, content: () -> Unit) {
        val previous = locals
        locals = o0_2(previous.values + values)
        try {
            content()
        } finally {
            locals = previous
        }
    }

    internal fun afterCompose(effect: () -> Unit) {
        afterCompose.add(effect)
    }

    internal fun apply(value: Any?, setter: i_2) = setter(parent, value)

    private fun pushNode(node: UiNode) {
        parent.add(node)
        parents.add(node)
    }

    private inline fun changed(value: Any?, differs: (Any?) -> Boolean): Boolean {
        val old = G()
        if (old !== l_2.a && !differs(old)) return false
        a0(value)
        return true
    }

    private fun startGroup(key: Any?) {
        val parent = groups.lastOrNull() ?: return
        val occurrence = parent.seen[key] ?: 0
        parent.seen[key] = occurrence + 1
        val id = if (occurrence == 0) key else listOf(key, occurrence)
        val existing = parent.children[id]
        val group = existing ?: Group(parent.hash * 31 + id.hashCode()).also { parent.children[id] = it }
        group.isNew = existing == null
        reset(group)
        groups.add(group)
        sync()
    }

    private fun endGroup() {
        if (groups.size <= 1) return
        prune(groups.removeAt(groups.size - 1))
        sync()
    }

    private fun reset(group: Group) {
        group.cursor = 0
        group.lastRead = -1
        group.seen.clear()
        group.pass = pass
    }

    /** Drops what this composition did not reach: slots past the cursor and groups not visited. */
    private fun prune(group: Group) {
        while (group.slots.size > group.cursor) forget(group.slots.removeAt(group.slots.size - 1))
        val gone = group.children.filterValues { it.pass != pass }
        gone.forEach { (id, child) ->
            group.children.remove(id)
            forgetAll(child)
        }
    }

    private fun forgetAll(group: Group) {
        group.slots.forEach(::forget)
        group.children.values.forEach(::forgetAll)
    }

    private fun forget(value: Any?) {
        if (value is Forgettable) value.forget()
    }

    private fun sync() {
        val group = groups.last()
        O = group.isNew
        P = group.hash
    }

    private companion object {
        const val NODE = "node"
    }
}
