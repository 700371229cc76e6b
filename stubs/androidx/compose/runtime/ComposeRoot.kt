// Stand-in: the root of a composition (what setContent makes): composes its content into a UiNode tree, and
// composes again from the top, on the main looper, after a state write marks it dirty.
package androidx.compose.runtime

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.WeakHashMap
import r0.p_2

class ComposeRoot(val content: @Composable () -> Unit) {
    val tree = UiNode("Root")
    val composer = p_2()

    @Volatile
    var dirty = false
    private var disposed = false

    init {
        current = this
        roots.add(this)
    }

    /** Clears the tree and runs the content with this root's composer current. */
    fun compose() {
        check(!disposed) { "the composition is disposed" }
        dirty = false
        tree.children.clear()
        composer.begin(tree)
        val previous = UiTree.composing
        UiTree.composing = composer
        try {
            content()
            composer.finish()
        } finally {
            UiTree.composing = previous
        }
    }

    /** Marks the root dirty and posts a composition to the main looper (once while dirty). */
    fun invalidate() {
        if (dirty || disposed) return
        dirty = true
        // Recomposition waits for a main-looper post, not for Compose's frame clock.
        Handler(Looper.getMainLooper()).post { if (dirty && !disposed) compose() }
    }

    /** Leaves the composition: every remembered effect is disposed, coroutines cancelled. */
    fun dispose() {
        if (disposed) return
        disposed = true
        roots.remove(this)
        composer.dispose()
    }

    fun print(): String = tree.children.joinToString("") { it.print() }

    fun find(text: String): UiNode? = tree.find(text)

    companion object {
        /** The last root created. */
        @JvmStatic
        var current: ComposeRoot? = null
            private set

        private val roots: MutableSet<ComposeRoot> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))
        private val byActivity = WeakHashMap<Activity, ComposeRoot>()

        /** The root setContent made on [activity]. */
        @JvmStatic
        fun of(activity: Activity): ComposeRoot? = byActivity[activity]

        internal fun attach(activity: Activity, root: ComposeRoot) {
            byActivity.put(activity, root)?.dispose()
        }

        /** A state changed: every live root composes again. */
        internal fun invalidateAll() {
            // Any state write invalidates every live root, whereas Compose recomposes only the
            // scopes that read that state.
            val live = synchronized(roots) { roots.toList() }
            live.forEach { it.invalidate() }
        }
    }
}
