/*
 * Checks a custom DNS value entered by the user. If the check passes, the value and its derived
 * bootstrap are stored in both the screen state and Prefs.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.MutableState
import com.syrelix.vpn.data.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DnsSaveAction(
    private val value: String,
    private val prefs: Prefs,
    private val dnsError: MutableState<String?>,
    private val dns: MutableState<String>,
    private val bootstrap: MutableState<String>,
    private val showDns: MutableState<Boolean>,
    private val connected: Boolean,
    private val reconnect: MutableState<Boolean>,
) {
            suspend operator fun invoke() {
                // validateCustomDns returns a bootstrap string or null. Running it on
                // Dispatchers.IO keeps that work off the caller's thread.
                val boot = withContext(Dispatchers.IO) { validateCustomDns(value) }
                // On null nothing is saved, showDns stays true, and only the error text changes.
                if (boot == null) dnsError.value = "فقط IP معتبر یا آدرس DoH با https پذیرفته می\u200cشود."
                else {
                    dns.value = value
                    bootstrap.value = boot
                    prefs.remoteDns = value
                    prefs.dnsBootstrap = boot
                    // The DNS dialog state is cleared only after both the state and the prefs hold
                    // the new value and bootstrap.
                    showDns.value = false
                    changed(connected, reconnect)
                }
            }
}
