/*
 * Holds the server list in a StateFlow for observers and writes the whole list to Persistence
 * after every change. All changes go through the synchronized edit, which computes the next list
 * from the current one, publishes it and saves it, so concurrent callers can't lose each other's
 * edits. init must run first; until then persistence is null and edits stay in memory only.
 */
package com.syrelix.vpn.data

import android.content.Context
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.data.store.Persistence
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The server list: every change is saved at once through [Persistence]. */
object ServerRepository {
    private var persistence: Persistence? = null
    private val _servers = MutableStateFlow<List<ServerConfig>>(emptyList())
    val servers: StateFlow<List<ServerConfig>> = _servers.asStateFlow()

    /** (Re)loads the list from disk, so another process's saves are seen. */
    @Synchronized
    fun init(context: Context) {
        // Keeps the application context, so the singleton holds no shorter-lived context.
        val p = Persistence(context.applicationContext)
        persistence = p
        _servers.value = p.loadServers()
    }

    fun addAll(list: List<ServerConfig>) = edit { it + list }

    /** Replaces the server with the same id. */
    fun update(server: ServerConfig) = edit { all -> all.map { if (it.id == server.id) server else it } }

    fun remove(id: String) = edit { all -> all.filterNot { it.id == id } }

    fun toggleFavorite(id: String) =
        edit { all -> all.map { if (it.id == id) it.copy(favorite = !it.favorite) else it } }

    /**
     * Puts [list] in place of the servers of [group] (a subscription id). A server whose link was
     * already there keeps its id and favourite mark, so a selection survives a refresh.
     */
    fun replaceGroup(group: String, list: List<ServerConfig>) = edit { all ->
        val old = all.filter { it.group == group && it.rawUri.isNotBlank() }.associateBy { it.rawUri }
        // A refreshed server whose rawUri matches an old server of the group keeps the old id and
        // favourite. For example, old id "a", favourite true, plus a new copy with id "b" gives id
        // "a", favourite true. Servers with a blank rawUri never match.
        all.filterNot { it.group == group } + list.map { s ->
            val kept = old[s.rawUri]
            s.copy(group = group, id = kept?.id ?: s.id, favorite = kept?.favorite ?: s.favorite)
        }
    }

    fun removeGroup(group: String) = edit { all -> all.filterNot { it.group == group } }

    @Synchronized
    private fun edit(change: (List<ServerConfig>) -> List<ServerConfig>) {
        val next = change(_servers.value)
        _servers.value = next
        persistence?.saveServers(next)
    }
}
