// Stand-in: navigation-compose's readable names, handing on to the short-named controller, builder and host.
package androidx.navigation.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

@Composable
fun rememberNavController(): e2.G_2 = e2.rememberNavController()

@Composable
fun NavHost(navController: e2.G_2, startDestination: String, modifier: D0.o_2 = D0.l_2.a, builder: e2.K_2.() -> Unit) =
    e2.NavHost(navController, startDestination, modifier, builder)

/**
 * No arguments or deepLinks parameters, unlike navigation-compose's composable.
 */
fun e2.K_2.composable(route: String, content: @Composable (NavBackStackEntry) -> Unit) = composable(route, content)
