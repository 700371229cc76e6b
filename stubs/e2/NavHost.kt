// Stand-in: navigation-compose's NavHost and rememberNavController (short-named controller and builder).
package e2

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** A controller kept across recompositions. */
@Composable
fun rememberNavController(): G_2 = remember { G_2() }

/**
 * Builds the graph with [builder], starts at [startDestination] the first time, and composes the
 * current entry's destination; navigating on [navController] recomposes the root. The system back
 * pops the stack while it holds more than the start (the activity's back dispatcher).
 */
@Composable
fun NavHost(navController: G_2, startDestination: String, modifier: D0.o_2 = D0.l_2.a, builder: K_2.() -> Unit) {
    // modifier is never applied, unlike navigation-compose's NavHost, which lays its content out
    // with it; destinations also switch at once, without the library's animated transition.
    val graph = K_2().apply(builder)
    navController.graph = graph
    navController.start(startDestination)
    val back = remember(navController) {
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                navController.popBackStack()
            }
        }
    }
    back.isEnabled = navController.backStack.size > 1
    val owner = LocalContext.current as? OnBackPressedDispatcherOwner
    DisposableEffect(owner, back) {
        owner?.onBackPressedDispatcher?.addCallback(back)
        onDispose { back.remove() }
    }
    val entry = navController.currentBackStackEntry ?: return
    // Keyed by the entry, so each destination keeps its own remembered values.
    key(entry) { graph.content(entry.pattern)?.invoke(entry) }
}
