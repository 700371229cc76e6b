/*
 * Holds a server's fields for every supported protocol in one flat immutable record. Fields a
 * protocol doesn't use keep their blank defaults, and edits are made with copy.
 */
package com.syrelix.vpn.data.model

import java.util.UUID

/** One server, as imported or provisioned. SOCKS and HTTP keep the user name in [uuid]; [extra] is JSON text. */
data class ServerConfig(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val protocol: Protocol = Protocol.UNKNOWN,
    val address: String = "",
    val port: Int = 0,
    val uuid: String = "",
    val alterId: Int = 0,
    val encryption: String = "",
    val password: String = "",
    val method: String = "",
    val network: String = "tcp",
    val security: String = "none",
    val sni: String = "",
    val host: String = "",
    val path: String = "",
    val serviceName: String = "",
    val mode: String = "",
    val flow: String = "",
    val alpn: String = "",
    val fingerprint: String = "",
    val publicKey: String = "",
    val shortId: String = "",
    val spiderX: String = "",
    val mldsa65Verify: String = "",
    val extra: String = "",
    val group: String = "",
    val favorite: Boolean = false,
    val pingMs: Int? = null,
    val latencyTested: Boolean = false,
    val rawUri: String = "",
) {
    val displayLabel: String get() = name.ifBlank { "$address:$port" }

    /**
     * Uses the stored network and security as they are, e.g. "VLESS · ws · tls", not XrayConfig's
     * normalized names.
     */
    val transportLabel: String get() = "${protocol.label} · $network · $security"
}
