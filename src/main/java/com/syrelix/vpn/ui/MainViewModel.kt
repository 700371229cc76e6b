package com.syrelix.vpn.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.SubscriptionRepository
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.data.parser.ShareLinkParser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The servers and subscriptions as the screens show them, and what the screens ask of them. */
class MainViewModel(app: Application) : AndroidViewModel(app) {
    /** Outcome of one [importText]: whether any server was added, how many, and a warning for each line skipped. */
    data class ImportResult(val success: Boolean, val count: Int, val skipped: List<String> = emptyList())

    val servers: StateFlow<List<ServerConfig>> = ServerRepository.servers
    val subscriptions: StateFlow<List<Subscription>> = SubscriptionRepository.subscriptions

    private val _updating = MutableStateFlow(false)
    val updating: StateFlow<Boolean> = _updating.asStateFlow()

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
}
