// Stand-in: navigation-compose's NavGraphBuilder under its short name: routes and their content.
package e2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class K_2 {
    private val destinations = LinkedHashMap<String, @Composable (NavBackStackEntry) -> Unit>()

    /** Adds a destination; [route] may hold `{name}` parts, matched by any one path segment. */
    fun composable(route: String, content: @Composable (NavBackStackEntry) -> Unit) {
        destinations[route] = content
    }

    internal fun content(pattern: String): (@Composable (NavBackStackEntry) -> Unit)? = destinations[pattern]

    /** The pattern [route] matches and its arguments (null when it has none), or null. */
    internal fun match(route: String): Pair<String, Bundle?>? {
        if (route in destinations) return route to null
        val parts = route.split('/')
        for (pattern in destinations.keys) {
            val names = pattern.split('/')
            if (names.size != parts.size) continue
            val args = Bundle()
            val fits = names.indices.all { i ->
                val name = names[i]
                if (name.startsWith("{") && name.endsWith("}")) {
                    // Stores the segment as written and lets an empty segment fill an argument;
                    // navigation-compose needs a non-empty segment and Uri-decodes the value.
                    args.putString(name.substring(1, name.length - 1), parts[i])
                    true
                } else name == parts[i]
            }
            if (fits) return pattern to args
        }
        return null
    }
}
