/*
 * Callbacks for the servers screen, kept as static functions on objects so callers can reach each
 * one by name, and each returns its result typed as Any. listContent builds the list by walking
 * the grouped servers in map order. Each group gets its subscription's usage strip, if it has one,
 * and then its keyed server rows, and each row's actions capture that row's server. The menu and
 * delete-dialog actions do their work first and then clear the shared menuFor or pendingDelete
 * state through dismissMenu or dismissDelete, which closes the menu or dialog.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import androidx.compose.runtime.UiTree
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.ui.MainViewModel

// The servers screen's callbacks under the names the Java thunks call.

/** The search field, the sort toggle and the list. */
object `ServersScreenKt$ServersScreen$2` {
    /**
     * setQuery does the work, and Unit comes back as Any for callers that expect an object result.
     */
    @JvmStatic
    fun changeQuery(query: r0.b0_2, text: String): Any {
        setQuery(query, text)
        return Unit
    }

    /** Whether a search is typed. */
    @JvmStatic
    fun hasQuery(query: r0.d1_2): Any = (query.value as String).isNotBlank()

    /** Switches the order between name and latency. */
    @JvmStatic
    fun toggleSortByPing(sortByPing: r0.b0_2): Any {
        // Reads the current flag through isSortByPing and writes its negation, so each call flips
        // between the two orders.
        sortByPing.value = !isSortByPing(sortByPing)
        return Unit
    }

    /**
     * Rows are keyed by server id, so a row keeps its identity when sorting or filtering moves it.
     */
    @JvmStatic
    fun serverRowKey(server: ServerConfig): Any = server.id

    /**
     * The list: for each group (a subscription's id, "" for servers added by hand) the
     * subscription's usage strip, then its servers.
     */
    @JvmStatic
    fun listContent(
        groups: Map<*, *>,
        subscriptions: Map<*, *>,
        selectedId: String?,
        vm: MainViewModel,
        onConnect: () -> Unit,
        menuFor: r0.b0_2,
        scope: a0.t_2,
    ): Any {
        // A group key with no entry in subscriptions, such as the "" group, gets no strip, only
        // its servers. The "sub:" prefix keeps strip keys apart from the server rows' id keys.
        for ((group, servers) in groups) {
            (subscriptions[group] as Subscription?)?.let { sub ->
                scope.item(key = "sub:" + sub.id) { SubscriptionUsageItem(sub)(this, UiTree.composer, 0) }
            }
            // The map values are untyped, so each group is cast to a list here and each element to
            // ServerConfig as its row is drawn.
            val list = servers as List<*>
            @Suppress("UNCHECKED_CAST")
            scope.items(list.size, ItemKey(ServerConfigMapper(1), list) as (Int) -> Any, ItemContentType(NullItemKey, list)) { i ->
                val server = list[i] as ServerConfig
                // A row is marked selected only when its id equals selectedId. Its select,
                // favourite and menu actions are built for this row and capture this server.
                ServerItem(
                    server, server.id == selectedId, SelectAndConnectAction(vm, server, onConnect),
                    ToggleFavoriteAction(vm, server), ShowMenuAction(server, menuFor),
                )
            }
        }
        return Unit
    }
}

/** The menu's close button. */
object `ServersScreenKt$ServersScreen$4` {
    @JvmStatic
    fun closeMenu(menuFor: r0.b0_2): Any = dismissMenu(menuFor)
}

/** The menu's items in compiled form; each closes the menu. */
object `ServersScreenKt$ServersScreen$6` {
    /**
     * Starts the test through the view model, then closes the menu, returning dismissMenu's
     * result.
     */
    @JvmStatic
    fun testServerAndClose(vm: MainViewModel, server: ServerConfig, menuFor: r0.b0_2): Any {
        vm.testOne(server)
        return dismissMenu(menuFor)
    }

    @JvmStatic
    fun showQrAndClose(server: ServerConfig, pendingQr: r0.b0_2, menuFor: r0.b0_2): Any {
        setPendingQr(pendingQr, server)
        return dismissMenu(menuFor)
    }

    /**
     * The server stays in pendingDelete until confirmRemoveServer or cancelDelete below clears it
     * through dismissDelete.
     */
    @JvmStatic
    fun openDeleteConfirm(server: ServerConfig, pendingDelete: r0.b0_2, menuFor: r0.b0_2): Any {
        pendingDelete.value = server
        return dismissMenu(menuFor)
    }

    /**
     * Copies rawUri, the server's link, not its id.
     */
    @JvmStatic
    fun copyLinkAndClose(context: Context, server: ServerConfig, menuFor: r0.b0_2): Any {
        copyText(context, server.rawUri)
        return dismissMenu(menuFor)
    }

    @JvmStatic
    fun shareServerAndClose(context: Context, server: ServerConfig, menuFor: r0.b0_2): Any {
        shareText(context, server.rawUri)
        return dismissMenu(menuFor)
    }

    /**
     * Only the id goes to the edit callback, and the menu closes after that callback returns.
     */
    @JvmStatic
    fun editServerAndClose(onEditServer: Function1<String, *>, server: ServerConfig, menuFor: r0.b0_2): Any {
        onEditServer(server.id)
        return dismissMenu(menuFor)
    }
}

/** The delete confirmation's buttons in compiled form. */
object `ServersScreenKt$ServersScreen$8` {
    @JvmStatic
    fun confirmRemoveServer(vm: MainViewModel, server: ServerConfig, pendingDelete: r0.b0_2): Any {
        // Removal goes by id, then pendingDelete is cleared so the confirmation closes.
        vm.removeServer(server.id)
        return dismissDelete(pendingDelete)
    }
}

/**
 * Cancelling only clears pendingDelete and leaves the server list alone.
 */
object `ServersScreenKt$ServersScreen$9` {
    @JvmStatic
    fun cancelDelete(pendingDelete: r0.b0_2): Any = dismissDelete(pendingDelete)
}

/** The usage bar's progress. */
object `ServersScreenKt$SubscriptionUsageStrip$1` {
    /**
     * Returns the fraction unchanged; nothing here clamps it to the 0..1 range.
     */
    @JvmStatic
    fun identity(fraction: Float): Any = fraction
}
