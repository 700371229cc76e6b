package com.syrelix.vpn.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syrelix.vpn.core.TunnelOptions
import com.syrelix.vpn.core.XrayConfig
import com.syrelix.vpn.core.XrayCore
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.SubscriptionRepository
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.data.parser.ShareLinkParser
import com.syrelix.vpn.intel.ConnectionIntel
import com.syrelix.vpn.net.Pinger
import com.syrelix.vpn.net.ProxyHealthProbe
import com.syrelix.vpn.vpn.ConnStatus
import com.syrelix.vpn.vpn.ConnectionState
import com.syrelix.vpn.vpn.VpnController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/** The servers, subscriptions and connection as the screens show them, and what the screens ask of them. */
class MainViewModel(app: Application) : AndroidViewModel(app) {
    /** Outcome of one [importText]: whether any server was added, how many, and a warning for each line skipped. */
    data class ImportResult(val success: Boolean, val count: Int, val skipped: List<String> = emptyList())

    private val prefs = Prefs(app)

    val servers: StateFlow<List<ServerConfig>> = ServerRepository.servers
    val subscriptions: StateFlow<List<Subscription>> = SubscriptionRepository.subscriptions
    val connection: StateFlow<ConnectionState> = VpnController.state

    private val _selectedId = MutableStateFlow(prefs.lastServerId)
    val selectedId: StateFlow<String?> = _selectedId.asStateFlow()

    /** The chosen server while it is still in the list. */
    val selected: StateFlow<ServerConfig?> = combine(servers, _selectedId) { list, id -> list.firstOrNull { it.id == id } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, servers.value.firstOrNull { it.id == _selectedId.value })

    private val _updating = MutableStateFlow(false)
    val updating: StateFlow<Boolean> = _updating.asStateFlow()

    private val _testing = MutableStateFlow(false)
    val testing: StateFlow<Boolean> = _testing.asStateFlow()

    /** Set when a connection attempt fails (not while the kill switch holds traffic): "connect to the best server?". */
    private val _failover = MutableStateFlow(false)
    val failover: StateFlow<Boolean> = _failover.asStateFlow()

    /** Text found in the clipboard that holds servers, until it is added or dismissed. */
    private val _clipboard = MutableStateFlow<String?>(null)
    val clipboard: StateFlow<String?> = _clipboard.asStateFlow()
    private var dismissedClip: String? = null

    private var testJob: Job? = null

    init {
        ConnectionIntel.init(app)
        viewModelScope.launch {
            var last = connection.value
            connection.collect { now ->
                if (now.error != null && now.error != last.error && now.status != ConnStatus.BLOCKED &&
                    last.status == ConnStatus.CONNECTING
                ) _failover.value = true
                last = now
            }
        }
    }

    fun select(server: ServerConfig) {
        _selectedId.value = server.id
        prefs.lastServerId = server.id
    }

    /** Selects the server [ConnectionIntel] ranks first, leaving out the one that just failed. */
    fun selectBest() {
        val failed = connection.value.takeIf { it.error != null }?.server?.id
        ConnectionIntel.bestFor(servers.value, setOfNotNull(failed))?.let(::select)
    }

    /** Connects to the selected server, or to the best one when none is selected; the VPN permission is granted. */
    fun connect() {
        val server = selected.value ?: ConnectionIntel.bestFor(servers.value, emptySet())?.also(::select) ?: return
        _failover.value = false
        VpnController.connect(getApplication(), server)
    }

    fun disconnect() = VpnController.disconnect(getApplication())

    fun dismissFailover() {
        _failover.value = false
    }

    /** Stops the tunnel, which also lets traffic through again after the kill switch engaged. */
    fun releaseKillSwitch() = VpnController.disconnect(getApplication())

    /** Offers [text] for import when it holds servers or a subscription link and was not dismissed before. */
    fun checkClipboard(text: String?) {
        val t = text?.trim().orEmpty()
        if (t.isEmpty() || t == dismissedClip || t == _clipboard.value) return
        val isSubscription = t.startsWith("http://") || t.startsWith("https://")
        if (isSubscription || ShareLinkParser.parseReport(t).servers.isNotEmpty()) _clipboard.value = t
    }

    fun importClipboard() {
        val t = _clipboard.value ?: return
        _clipboard.value = null
        dismissedClip = t
        if (t.startsWith("http://") || t.startsWith("https://")) addSubscription("", t) else importText(t)
    }

    fun dismissClipboard() {
        dismissedClip = _clipboard.value
        _clipboard.value = null
    }

    /** Adds the servers in [text] (links, Base64 or Clash). */
    fun importText(text: String): ImportResult {
        val report = ShareLinkParser.parseReport(text)
        if (report.servers.isNotEmpty()) ServerRepository.addAll(report.servers)
        return ImportResult(report.servers.isNotEmpty(), report.servers.size, report.warnings)
    }

    fun addSubscription(name: String, url: String) = updatingWhile { SubscriptionRepository.add(name, url) }

    fun updateAllSubscriptions() = updatingWhile { SubscriptionRepository.updateAll() }

    fun updateSubscription(id: String) = updatingWhile { SubscriptionRepository.update(id) }

    fun toggleSubscription(id: String, enabled: Boolean) = updatingWhile { SubscriptionRepository.setEnabled(id, enabled) }

    fun deleteSubscription(id: String) = SubscriptionRepository.delete(id)

    fun removeServer(id: String) = ServerRepository.remove(id)

    fun toggleFavorite(id: String) = ServerRepository.toggleFavorite(id)

    fun testOne(server: ServerConfig) {
        viewModelScope.launch { endToEnd(server) }
    }

    /** Pings every server (a few at a time) and hands the results to [ConnectionIntel]. */
    fun testAll() {
        if (testJob?.isActive == true) return
        testJob = viewModelScope.launch {
            _testing.value = true
            try {
                val gate = Semaphore(PARALLEL_PINGS)
                val results = servers.value.map { s -> async { gate.withPermit { s.id to ping(s) } } }.awaitAll()
                ConnectionIntel.onLatencyResults(
                    results.mapNotNull { (id, ms) -> ms?.let { id to it } }.toMap(), emptyMap(),
                )
            } finally {
                _testing.value = false
            }
        }
    }

    fun cancelTest() {
        testJob?.cancel()
    }

    private suspend fun ping(server: ServerConfig): Int? {
        val ms = Pinger.tcpPing(server)
        ServerRepository.servers.value.firstOrNull { it.id == server.id }
            ?.let { ServerRepository.update(it.copy(pingMs = ms, latencyTested = true)) }
        return ms
    }

    private fun updatingWhile(work: suspend () -> Unit) {
        viewModelScope.launch {
            _updating.value = true
            try {
                work()
            } finally {
                _updating.value = false
            }
        }
    }

    // Servers screen

    /** Saves a server edited in the config editor. */
    fun updateServer(server: ServerConfig) = ServerRepository.update(server)

    /**
     * The precise test of one server: a TCP connect, then (when no tunnel holds the core) the core
     * runs the server and the health probe goes through its SOCKS port. The probe's time is kept as
     * the server's latency, null when either step fails.
     */
    private suspend fun endToEnd(server: ServerConfig): Int? {
        var ms = Pinger.tcpPing(server)
        if (ms != null && !XrayCore.isRunning) {
            // A server the core can't run, or a core that can't start, fails the test.
            ms = withContext(Dispatchers.IO) {
                runCatching {
                    XrayCore.start(XrayConfig.build(server, TunnelOptions.from(prefs)), 0) { _, _ -> }
                    try {
                        val start = System.nanoTime()
                        if (ProxyHealthProbe.isHealthy(XrayConfig.SOCKS_PORT)) ((System.nanoTime() - start) / 1_000_000).toInt() else null
                    } finally {
                        XrayCore.stop()
                    }
                }.getOrNull()
            }
            ms?.let { ConnectionIntel.onLatencyResults(emptyMap(), mapOf(server.id to it)) }
        }
        ServerRepository.servers.value.firstOrNull { it.id == server.id }
            ?.let { ServerRepository.update(it.copy(pingMs = ms, latencyTested = true)) }
        return ms
    }

    private companion object {
        const val PARALLEL_PINGS = 8
    }
}
