/*
 * Bundles many small zero-argument actions into one Lambda class: the constructor's kind selects a
 * branch of invoke, and captured is the single object that branch works on. The branches range
 * from draining queued snapshot observers and pointer events, through layout placement bookkeeping
 * and lazy cache creation, to plain factories and callback forwarding. Most branches read or write
 * only state reachable from captured, and a branch that casts captured throws ClassCastException
 * if it is given an object of another type. Any kind without its own branch resolves captured as
 * an Android Context.
 */
package app.ui

import popup.PopupLayout

import snapshot.ObserverEntry
import snapshot.ObserverList

import focus.ModifierNodeHelper
import focus.ModifierNode
import focus.NodeCoordinates
import focus.RootNode

import slots.SlotCounter

import platform.ContextResolver

import timing.FrameTimerState
import timing.CoroutineContextUtil

import events.Callbacks
import events.NodeVisitorState
import events.EventHandler

import view.ViewContext

import layout.AlignmentLineProvider
import layout.AlignmentLine

import android.content.Context

import androidx.lifecycle.Q_2
import androidx.lifecycle.ViewModelStoreOwner

import node.LayoutNode
import node.MeasurePassState
import node.NodeCoordinator
import node.DetachableNode
import node.LayoutState
import node.OwnerNode
import node.NodeUtils
import node.DelegatingNode

import host.ScopeHolder
import host.TokenHolder
import host.ComposeLayoutNode

import navigation.NavigatorProviderFactory
import navigation.UriRoute

import measure.Measurer
import measure.CachedValue

import modifier.ChainNode

import draw.ComposeNodeOwner
import draw.ComposeNodeCache

import scroll.ScrollState
import scroll.ScrollSession

import input.PointerInputHandler
import input.PointerEvent

import registry.StateRegistry

import content.ContentHolder
import content.ModifierState

import toggle.SwitchToggle

import java.util.HashSet

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import vector.NodeOwnerSpace
import vector.MutableVector

class ComposeLambda(
    val kind: Int,
    val captured: Any?
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val v = captured as ValueHolder
            // A null value throws before the converter runs, so the converter always receives a
            // non-null value along with its holder.
            v.converter.convert(v, (v.value ?: throw IllegalArgumentException("Value should be initialized")))
        }
        1 -> {
            val p = captured as PopupLayout
            (PopupLayout.parentCoordinates(p)?.takeIf { it.isAttached() } ?: null) != null && p.popupContentSize != null
        }
        2 -> {
            // The outer loop repeats the whole drain for as long as ObserverList.drainChanges
            // reports more work, so changes that arrive while observers are being notified are
            // handled in the same invocation.
            do {
                captured as ObserverList
                synchronized(captured.observers) {
                    // The draining flag makes a nested call under the same lock skip the drain
                    // rather than walk the observer list a second time.
                    if (!captured.draining) {
                        captured.draining = true
                        try {
                            val observers = captured.observers
                            val size = observers.size
                            if (size > 0) {
                                val observerArray = observers.content
                                var index = 0
                                do {
                                    val observer = observerArray[index] as ObserverEntry
                                    val keys = observer.scopes
                                    val keyArray = keys.elements
                                    val metadata = keys.metadata
                                    // The metadata array has one more word than the last word
                                    // scanned here; if it has fewer than two words, lastIndex is
                                    // negative and the scope set is treated as empty.
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        var i = 0
                                        // walk the control words of the hash set and report every occupied slot
                                        while (true) {
                                            var chunk = metadata[i]
                                            // Skips any word that has no occupied byte at all, so
                                            // sparse tables are scanned eight slots at a time.
                                            if ((((chunk.inv() shl 7) and chunk) and -9187201950435737472L) != -9187201950435737472L) {
                                                // Evaluates to 8 for every word before lastIndex and
                                                // to 7 for the last one: with i = 3 and lastIndex =
                                                // 3, (0).inv() is -1, ushr 31 gives 1, so only seven
                                                // bytes of that final word are checked.
                                                val shift = 8 - ((i - lastIndex).inv() ushr 31)
                                                for (j in 0 until shift) {
                                                    if (chunk and 255L < 128L) {
                                                        // Each word covers eight slots, so byte j of word i
                                                        // maps to key index i * 8 + j; for example, word 2,
                                                        // byte 5 is key 21.
                                                        val key = keyArray[(i shl 3) + j]
                                                        observer.onChanged(key)
                                                    }
                                                    chunk = chunk shr 8
                                                }
                                                // A partial last word ends the scan after its bytes
                                                // are checked; full words fall through to the
                                                // lastIndex check.
                                                if (shift != 8) break
                                            }
                                            if (i == lastIndex) break
                                            i++
                                        }
                                    }
                                    // The scopes of each observer are cleared only after every one
                                    // of them has been reported, so the next drain sees only new
                                    // changes.
                                    keys.clear()
                                    index++
                                } while (index < size)
                            }
                        } finally {
                            // Reset in finally so an observer that throws does not leave the list
                            // locked out of later drains.
                            captured.draining = false
                        }
                    }
                    Unit
                }
            } while (ObserverList.drainChanges(captured as ObserverList))
            Unit
        }
        3 -> {
            val owner = captured as ComposeNodeOwner
            var cache = owner.drawCache
            // The cache is created lazily on the first call and is then reused from the owner on
            // every later call.
            if (cache == null) {
                cache = ComposeNodeCache()
                owner.drawCache = cache
            }
            // The graphics context is taken from the owner's root node only while the cache has
            // none; release runs before it is assigned, and once it is set this block is skipped.
            if (cache.graphicsContext == null) {
                val rootNode = NodeUtils.requireOwner(owner) as ComposeLayoutNode
                val pipeline = rootNode.graphicsContext
                cache.release()
                cache.graphicsContext = pipeline
            }
            cache
        }
        4 -> {
            val counter = captured as SlotCounter
            val traversalState = counter.targetValue
            val treeState = counter.idCounter
            // The counter is bumped only while it still equals targetValue, so repeated calls
            // advance it once: with targetValue 5 and a counter of 5 the first call sets 6, and
            // later calls leave it at 6.
            if (traversalState == treeState.get()) {
                treeState.set(treeState.get() + 1)
            }
            Unit
        }
        5 -> CoroutineContextUtil.fromContext((captured as CoroutineScope).coroutineContext)
        6 -> {
            val frameState = captured as FrameTimerState
            val timer = frameState.timer
            // Without a timer the last frame time falls back to 0.
            frameState.lastFrameTime = if (timer != null) (timer.frameTime.value as Number).toLong() else 0L
            Unit
        }
        7 -> (captured as ScrollState).current
        8 -> (captured as ScrollSession).currentValue()
        9 -> {
            val callback = captured as EventHandler
            // The handler is invoked unconditionally and the branch then reports true; kind 10
            // does the same but tolerates a null action.
            callback.onEvent.invoke()
            true
        }
        10 -> {
            val callback = (captured as Callbacks).onAction
            callback?.invoke()
            true
        }
        11 -> {
            captured as NodeVisitorState
            // found ends up as the result for the first ModifierNode reached, either the start
            // node itself, a single matching delegate chain under it, or the first one found in
            // its subtree.
            var node: ChainNode? = captured.node
            var staged: MutableVector<ChainNode>? = null
            var found = false
            // check the node itself first, then search its subtree for the first matching ModifierNode
            while (true) {
                val nodeKind = RootNode.DEFAULT
                when {
                    node == null -> {
                        val start = captured.node
                        // Searching the subtree of a detached node is rejected with
                        // IllegalStateException.
                        if (!start.isAttached) throw IllegalStateException("visitChildren called on an unattached node")
                        // pending is used as a stack, so children are visited depth-first, taking
                        // the most recently added entry first.
                        val pending = MutableVector(arrayOfNulls<ChainNode>(16))
                        val firstChild = start.child
                        if (firstChild == null) {
                            NodeUtils.addChildren(pending, start)
                        } else {
                            pending.add(firstChild)
                        }
                        outer@ while (pending.isNotEmpty()) {
                            var entry: ChainNode? = pending.removeAt(pending.size - 1) as ChainNode
                            // A node whose childKindMask lacks the bit has no matching node
                            // anywhere below it, so only its children are pushed and the node
                            // itself is not examined.
                            if ((entry!!.childKindMask and 1024) == 0) {
                                NodeUtils.addChildren(pending, entry)
                            } else {
                                while (entry != null) {
                                    if ((entry.kindMask and 1024) != 0) {
                                        var scan: ChainNode? = entry
                                        var collector: MutableVector<ChainNode>? = null
                                        while (scan != null) {
                                            when (scan) {
                                                is ModifierNode -> {
                                                    found = if (scan.state().isActive) NodeCoordinates.matches(scan) else ModifierNodeHelper.find(scan, 7, nodeKind)
                                                    break@outer
                                                }
                                                else -> {
                                                    // A delegating node with exactly one delegate
                                                    // carrying the bit is replaced by that delegate and
                                                    // rechecked; with two or more, all of them go into
                                                    // collector and are popped one by one.
                                                    if ((scan.kindMask and 1024) != 0 && scan is DelegatingNode) {
                                                        var sub: ChainNode? = scan.delegate
                                                        var matches = 0
                                                        while (sub != null) {
                                                            if ((sub.kindMask and 1024) != 0) {
                                                                matches++
                                                                if (matches == 1) scan = sub
                                                                else {
                                                                    if (collector == null) collector = MutableVector(arrayOfNulls<ChainNode>(16))
                                                                    if (scan != null) {
                                                                        collector.add(scan)
                                                                        scan = null
                                                                    }
                                                                    collector.add(sub)
                                                                }
                                                            }
                                                            sub = sub.child
                                                        }
                                                        if (matches == 1) continue
                                                    }
                                                    scan = NodeUtils.pop(collector)
                                                }
                                            }
                                        }
                                        // Only the first entry in the chain that carries the bit
                                        // is examined before the search stops.
                                        break
                                    }
                                    entry = entry.child
                                }
                            }
                        }
                        break
                    }
                    node is ModifierNode -> {
                        val mod = node as ModifierNode
                        found = if (mod.state().isActive) NodeCoordinates.matches(mod) else ModifierNodeHelper.find(mod, 7, nodeKind)
                        break
                    }
                    else -> {
                        // Same rule as in the subtree search: a single matching delegate replaces
                        // node directly, and several matching delegates are staged and popped one
                        // at a time until none are left, which sends node to null and starts the
                        // subtree search.
                        if ((node.kindMask and 1024) != 0 && node is DelegatingNode) {
                            var sub: ChainNode? = node.delegate
                            var matches = 0
                            while (sub != null) {
                                if ((sub.kindMask and 1024) != 0) {
                                    matches++
                                    if (matches == 1) node = sub
                                    else {
                                        if (staged == null) staged = MutableVector(arrayOfNulls<ChainNode>(16))
                                        if (node != null) {
                                            staged.add(node)
                                            node = null
                                        }
                                        staged.add(sub)
                                    }
                                }
                                sub = sub.child
                            }
                            if (matches == 1) continue
                        }
                        node = NodeUtils.pop(staged)
                    }
                }
            }
            found
        }
        12 -> {
            val ap = (captured as AlignmentLineProvider).current()
            val owner = ap.root
            val nodeCount = (owner.children() as NodeOwnerSpace).vector.size
            // A change in the number of children invalidates every recorded alignment line; for
            // example, a stored count of 3 with 4 current children marks all lines dirty.
            if (ap.childCount != nodeCount) {
                for (entry in ap.slots.entries) {
                    (entry.value as AlignmentLine).dirty = true
                }
                // A remeasure is requested only if none is already pending, so calls made in a row
                // do not queue duplicates.
                if (!owner.layoutDelegate.measurePending) LayoutNode.requestRemeasure(owner, false, 7)
            }
            Unit
        }
        13 -> {
            val il = captured as PointerInputHandler
            // The scheduled flag is cleared before any dispatch runs.
            il.scheduled = false
            // The set is shared by both queues, so a node reached from both is invalidated only
            // once, after every event has been dispatched.
            val batchA = HashSet<DetachableNode>()
            val dirtyA = il.pendingLayoutNodes
            val countA = dirtyA.size
            val eventsA = il.pendingLayoutEvents
            if (countA > 0) {
                val list = dirtyA.content
                var i = 0
                do {
                    val host = list[i] as LayoutNode
                    // The node and event vectors are parallel: the event at index i belongs to the
                    // node at index i, so the two must always grow together.
                    val evt = eventsA.content[i] as PointerEvent
                    val coord = host.nodeChain.head
                    // Entries whose target has since detached are dropped without dispatch but are
                    // still cleared below.
                    if (coord.isAttached) PointerInputHandler.dispatch(coord, evt, batchA)
                    i++
                } while (i < countA)
            }
            dirtyA.clear()
            eventsA.clear()
            val dirtyB = il.pendingNodes
            val countB = dirtyB.size
            val eventsB = il.pendingNodeEvents
            if (countB > 0) {
                val list = dirtyB.content
                var i = 0
                do {
                    val node = list[i] as DetachableNode
                    val evt = eventsB.content[i] as PointerEvent
                    if (node.isAttached) PointerInputHandler.dispatch(node, evt, batchA)
                    i++
                } while (i < countB)
            }
            dirtyB.clear()
            eventsB.clear()
            for (node in batchA) node.invalidate()
            Unit
        }
        14 -> Q_2.i(captured as ViewModelStoreOwner)
        15 -> StateRegistry(captured as RegistryHost, emptyMap())
        16 -> {
            val focusNode = (captured as LayoutNode).layoutDelegate
            // Layout is marked pending on the measure pass and, when a wrapper exists, on it too.
            focusNode.measurePass.layoutPending = true
            val navDelegate = focusNode.wrapper
            if (navDelegate != null) navDelegate.layoutPending = true
            Unit
        }
        17 -> {
            val pass = captured as MeasurePassState
            val touched = pass.layoutDelegate
            // Before placement, each child saves its previous place index and is reset to
            // Int.MAX_VALUE and unplaced, so placeChildren can record which children it places and
            // in what order.
            touched.nextChildIndex = 0
            val layoutNodes = touched.layoutNode.childrenVector()
            val layoutSize = layoutNodes.size
            if (layoutSize > 0) {
                val list = layoutNodes.content
                var i = 0
                do {
                    val node = list[i] as LayoutNode
                    val inner = node.layoutDelegate.measurePass
                    inner.previousIndex = inner.placeIndex
                    inner.placeIndex = Int.MAX_VALUE
                    inner.placed = false
                    // Children with usage 2 are moved to usage 3 for this pass.
                    if (inner.usage == 2) inner.usage = 3
                    i++
                } while (i < layoutSize)
            }
            pass.applyState(LayoutState.BEGIN)
            pass.outerCoordinator().result().placeChildren()
            val tracker = pass.layoutDelegate
            val queue = tracker.layoutNode
            val vec = queue.childrenVector()
            val syncCount = vec.size
            if (syncCount > 0) {
                val list = vec.content
                var i = 0
                do {
                    val node = list[i] as LayoutNode
                    val inner = node.layoutDelegate.measurePass
                    // Any child whose order changed triggers a relayout and a layer invalidation
                    // on the parent; a child still at Int.MAX_VALUE was not placed at all and is
                    // marked detached, for example one that sat at index 2 before and was skipped
                    // this time.
                    if (inner.previousIndex != node.placeOrder()) {
                        queue.requestRelayout()
                        queue.invalidateLayers()
                        if (node.placeOrder() == Int.MAX_VALUE) node.layoutDelegate.measurePass.markDetached()
                    }
                    i++
                } while (i < syncCount)
            }
            // Placement is bracketed by BEGIN and DONE states, and all of the checks above run
            // between them.
            pass.applyState(LayoutState.DONE)
            Unit
        }
        18 -> {
            val coord = captured as NodeCoordinator
            val config = coord.listener()
            config.onChanged(coord.target)
            Unit
        }
        19 -> {
            val delegate = (captured as OwnerNode).wrappedBy
            delegate?.invalidateLayer()
            Unit
        }
        20 -> {
            // The shared scope is configured by the captured function and then turned into an
            // outline from its shape, size, layout direction and density; the result is stored on
            // the same scope.
            val env = OwnerNode.sharedScope
            (captured as Function1<Any?, Unit>).invoke(env)
            val result = env.shape.createOutline(env.size, env.layoutDirection, env.density)
            env.outline = result
            Unit
        }
        21 -> {
            val c = captured as ScopeHolder
            c.scope.cancel()
            Unit
        }
        22 -> {
            val t = captured as TokenHolder
            t.token = null
            Unit
        }
        23 -> {
            val toggle = captured as SwitchToggle
            // The callback receives the negation of the current checked state and does not change
            // checked itself.
            toggle.onCheckedChange.invoke(!toggle.checked)
            Unit
        }
        24 -> {
            NavigatorProviderFactory()
        }
        25 -> {
            val route = captured as String
            UriRoute(route)
        }
        26 -> {
            val holder = captured as ContentHolder
            // Returns the content's modifier state to INITIAL.
            holder.state.value = ModifierState.INITIAL
            Unit
        }
        27 -> (captured as Measurer).measure()
        28 -> {
            val viewContext = captured as ViewContext
            CachedValue(viewContext, 0.0f)
        }
        else -> ContextResolver.resolve(captured as Context)
    }
}
