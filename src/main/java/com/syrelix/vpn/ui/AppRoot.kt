package com.syrelix.vpn.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.syrelix.vpn.ui.screens.ConfigEditorScreen
import com.syrelix.vpn.ui.screens.DiagnosticsScreen
import com.syrelix.vpn.ui.screens.HomeScreen
import com.syrelix.vpn.ui.screens.ImportScreen
import com.syrelix.vpn.ui.screens.NavItem
import com.syrelix.vpn.ui.screens.PerAppScreen
import com.syrelix.vpn.ui.screens.ServersScreen
import com.syrelix.vpn.ui.screens.SettingsScreenKt
import e2.G_2
import e2.K_2
import e2.NavHost
import e2.rememberNavController
import r0.m_2

internal const val HOME = "home"
internal const val SERVERS = "servers"
internal const val IMPORT = "import"
internal const val SETTINGS = "settings"
internal const val PER_APP = "perapp"
internal const val DIAGNOSTICS = "diagnostics"
internal fun edit(serverId: String) = "edit/$serverId"

/** A Java thunk (a raw Function0) as the Unit callback the composables take; its result is not used. */
@Suppress("UNCHECKED_CAST")
internal fun action(thunk: Function0<*>): () -> Unit = thunk as () -> Unit

/** What the destinations take from AppRoot besides the controller. */
private class AppRootArgs(val vm: MainViewModel, val onConnect: () -> Unit, val onClose: () -> Unit)

private val LocalAppRoot = staticCompositionLocalOf<AppRootArgs> { error("no AppRoot") }

/**
 * The app's screens under one navigation host, starting at Home. [onConnect] asks for the VPN
 * permission and connects; [onClose] leaves the app's screens.
 */
@Composable
fun AppRoot(vm: MainViewModel, onConnect: () -> Unit, onClose: () -> Unit) {
    val nav = rememberNavController()
    @Suppress("UNCHECKED_CAST")
    val graph = remember(nav) { AppRootCallback(nav, 1) as K_2.() -> Unit }
    CompositionLocalProvider(LocalAppRoot provides AppRootArgs(vm, onConnect, onClose)) {
        Column {
            Box(modifier = Modifier.weight(1f)) { NavHost(nav, startDestination = HOME, builder = graph) }
            // The tabs: each opens its screen over Home, which stays at the bottom of the stack.
            val route = nav.currentRoute
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                NavItem("خانه", Icons.Filled.Home, route == HOME, Modifier) { nav.popBackStack(HOME, false) }
                NavItem("سرورها", Icons.Filled.Dns, route == SERVERS, Modifier) { tab(nav, SERVERS) }
                NavItem("تنظیمات", Icons.Rounded.Settings, route == SETTINGS, Modifier) { tab(nav, SETTINGS) }
            }
        }
    }
}

private fun tab(nav: G_2, route: String) {
    if (nav.currentRoute == route) return
    nav.popBackStack(HOME, false)
    nav.navigate(route)
}

/** AppRoot in compiled form (AccountScreenHolder's restart call). */
fun renderAppRoot(vm: MainViewModel, onConnect: () -> Unit, onClose: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    AppRoot(vm, onConnect, onClose)
    return Unit
}

/** The destinations; each screen's navigation callbacks are AppRootThunk/AppRootCallback on [nav]. */
fun buildNavGraph(nav: G_2, builder: K_2): Any {
    builder.composable(HOME) {
        val root = LocalAppRoot.current
        HomeScreen(root.vm, root.onConnect, action(AppRootThunk(0, nav)), root.onClose)
    }
    builder.composable(SERVERS) {
        val root = LocalAppRoot.current
        @Suppress("UNCHECKED_CAST")
        ServersScreen(root.vm, root.onConnect, action(AppRootThunk(1, nav)), AppRootCallback(nav, 0) as (String) -> Unit)
    }
    builder.composable(edit("{id}")) { entry ->
        ConfigEditorScreen(LocalAppRoot.current.vm, entry.arguments!!.getString("id")!!, action(AppRootThunk(7, nav)))
    }
    // The import screen stays after an import, so its result (what was added, what was skipped) is seen.
    builder.composable(IMPORT) { ImportScreen(Modifier, onSubscriptionImported = {}, onNavigateBack = action(AppRootThunk(2, nav))) }
    builder.composable(SETTINGS) {
        SettingsScreenKt.SettingsScreen(action(AppRootThunk(4, nav)), action(AppRootThunk(3, nav)), LocalAppRoot.current.onConnect)
    }
    builder.composable(PER_APP) { PerAppScreen(action(AppRootThunk(5, nav))) }
    builder.composable(DIAGNOSTICS) { DiagnosticsScreen(action(AppRootThunk(6, nav))) }
    return Unit
}

// The navigation callbacks, one holder per destination, under the names AppRootThunk and
// AppRootCallback call.

/** Home: open the server list. */
object `AppRootKt$AppRoot$4$1$1$1` {
    @JvmStatic
    fun navigate(nav: G_2): Any = nav.navigate(SERVERS)
}

/** Servers: add a server (import), edit one. */
object `AppRootKt$AppRoot$4$1$1$2` {
    @JvmStatic
    fun navigate(nav: G_2): Any = nav.navigate(IMPORT)

    @JvmStatic
    fun navigateTo(nav: G_2, serverId: String): Any = nav.navigate(edit(serverId))
}

/** Import: back. */
object `AppRootKt$AppRoot$4$1$1$3` {
    @JvmStatic
    fun navigate(nav: G_2): Any = nav.popBackStack()
}

/** Settings: per-app routing, and diagnostics. */
object `AppRootKt$AppRoot$4$1$1$4` {
    @JvmStatic
    fun navigate(nav: G_2): Any = nav.navigate(PER_APP)

    @JvmStatic
    fun navigateAlternate(nav: G_2): Any = nav.navigate(DIAGNOSTICS)
}

/** Per-app routing: back. */
object `AppRootKt$AppRoot$4$1$1$5` {
    @JvmStatic
    fun navigate(nav: G_2): Any = nav.popBackStack()
}

/** Diagnostics: back. */
object `AppRootKt$AppRoot$4$1$1$6` {
    @JvmStatic
    fun navigate(nav: G_2): Any = nav.popBackStack()
}

/** Config editor: back when saved or left. */
object `AppRootKt$AppRoot$4$1$1$7` {
    @JvmStatic
    fun navigate(nav: G_2): Any = nav.popBackStack()
}
