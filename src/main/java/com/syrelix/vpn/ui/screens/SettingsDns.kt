/*
 * Checks a custom DNS entry against DnsPolicy and works out the address used to reach it, and
 * marks a reconnect as needed when a setting changes while the tunnel is up.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.MutableState
import com.syrelix.vpn.intel.DnsPolicy
import java.net.InetAddress
import java.net.URI

/**
 * The bootstrap address for a custom DNS entry, or null when [DnsPolicy] finds a fatal issue. A
 * literal IP is its own bootstrap; a DoH URL's host is, resolved when it is a name (blocking: call
 * on IO).
 */
fun validateCustomDns(value: String): String? {
    val v = value.trim()
    // startsWith("http") also catches https URLs; anything else is taken as a literal address.
    val boot = if (v.startsWith("http")) {
        // A URL that fails to parse or has no host returns null. Square brackets are stripped so
        // that an IPv6 host reaches isNumeric without them.
        val host = runCatching { URI(v).host }.getOrNull()?.removeSurrounding("[", "]") ?: return null
        if (DnsPolicy.isNumeric(host)) host
        else runCatching { InetAddress.getByName(host).hostAddress }.getOrNull() ?: return null
    } else v
    // check sees both the trimmed entry and its bootstrap. A single fatal finding gives null, and
    // non-fatal findings are ignored.
    return boot.takeIf { DnsPolicy.check(v, boot).none { it.fatal } }
}

/** Flags a reconnect for a changed setting while connected; it never clears the flag. */
fun changed(connected: Boolean, reconnect: MutableState<Boolean>) {
    if (connected) reconnect.value = true
}
