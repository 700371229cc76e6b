// Stand-in: navigation-compose's NavHostController under its short name: a back stack of routes.
package e2

import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry

class G_2 {
    private val stack = mutableStateOf<List<NavBackStackEntry>>(emptyList())

    /** The entries, the current one last; reading it in a composable recomposes on navigation. */
    val backStack: List<NavBackStackEntry> get() = stack.value

    /** The entry shown now, or null before the host has set its start destination. */
    val currentBackStackEntry: NavBackStackEntry? get() = backStack.lastOrNull()

    /** The route shown now, as written in [navigate]. */
    val currentRoute: String? get() = currentBackStackEntry?.route

    /** The graph of the host showing this controller, set by [NavHost]. */
    internal var graph: K_2? = null

    /** Shows [route] on top of the stack; its `{name}` arguments are matched against the graph. */
    fun navigate(route: String) {
        stack.value = backStack + entry(route)
    }

    /** Goes back one entry; false (and nothing changes) when only the start remains. */
    fun popBackStack(): Boolean {
        // Stops at the start entry, unlike NavController, whose popBackStack() also pops the start
        // destination and can leave the back stack empty.
        if (backStack.size < 2) return false
        stack.value = backStack.dropLast(1)
        return true
    }

    /** Goes back to the last entry of [route] (or past it when [inclusive]); false if none is on the stack. */
    fun popBackStack(route: String, inclusive: Boolean): Boolean {
        val index = backStack.indexOfLast { it.route == route || it.pattern == route }
        if (index < 0) return false
        stack.value = backStack.subList(0, if (inclusive) index else index + 1)
        return true
    }

    internal fun start(route: String) {
        if (backStack.isEmpty()) stack.value = listOf(entry(route))
    }

    private fun entry(route: String): NavBackStackEntry {
        val (pattern, arguments) = graph?.match(route) ?: throw IllegalArgumentException("No destination for route $route")
        return NavBackStackEntry(route, pattern, arguments)
    }
}
