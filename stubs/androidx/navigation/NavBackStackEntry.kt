// Stand-in: navigation's NavBackStackEntry: one entry of the stand-in controller's back stack.
package androidx.navigation

import android.os.Bundle

/** The route navigated to, the graph pattern it matched and the `{name}` arguments taken from it. */
class NavBackStackEntry(val route: String, val pattern: String, val arguments: Bundle?)

typealias NavHostController = e2.G_2
typealias NavGraphBuilder = e2.K_2
