package com.syrelix.vpn.data.parser

import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.inspector.TagInspector

/**
 * Best-effort parser for Clash/Mihomo YAML (the `proxies` list) into [ServerConfig].
 *
 * Servers that can't be converted are reported back as warnings rather than failing
 * the whole import.
 */
object ClashParser {

    fun looksLikeClash(text: String): Boolean {
        val t = text.trim()
        // Only block-style text starting with "proxies:" is detected; any "{" or "[" anywhere,
        // even inside a quoted value, rejects it.
        return t.startsWith("proxies:") && !t.contains("{") && !t.contains("[")
    }

    /**
     * Warnings are dropped; use parseReport to see which entries were skipped.
     */
    fun parse(text: String): List<ServerConfig> = parseReport(text).servers

    fun parseReport(text: String): ImportReport {
        val yaml = Yaml(LoaderOptions().apply {
            tagInspector = TagInspector { false }
            maxAliasesForCollections = 200
        })
        // Any failure while reading the YAML only surfaces as a warning.
        val root = try {
            @Suppress("UNCHECKED_CAST")
            yaml.load(text) as? Map<String, Any?>
        } catch (t: Throwable) {
            // A root that parses but is not a map, such as a bare list, gives the same warning.
            null
        } ?: return ImportReport(emptyList(), listOf("فایل Clash قابل خواندن نیست."))

        // A missing key and a non-list value give the same warning.
        val proxies = root["proxies"] as? List<*>
            ?: return ImportReport(emptyList(), listOf("بخش proxies در فایل Clash پیدا نشد."))

        val servers = mutableListOf<ServerConfig>()
        val warnings = mutableListOf<String>()
        proxies.forEachIndexed { index, raw ->
            @Suppress("UNCHECKED_CAST")
            val p = raw as? Map<String, Any?>
            // Unnamed entries fall back to their 1-based position, so the third entry shows as
            // "#3".
            val displayName = p?.get("name")?.toString() ?: "#${index + 1}"
            // An exception inside convert is reported exactly like an unsupported entry.
            val config = if (p != null) runCatching { convert(p) }.getOrNull() else null
            if (config != null) servers += config
            else warnings += "$displayName: نوع «${p?.get("type") ?: "?"}» یا فیلدهای ضروری پشتیبانی نمی\u200cشود"
        }
        return ImportReport(servers, warnings)
    }

    @Suppress("UNCHECKED_CAST")
    private fun convert(p: Map<String, Any?>): ServerConfig? {
        // Lowercased so "VMess" and "vmess" match the same branch.
        val type = (p["type"]?.toString() ?: return null).lowercase()
        val server = p["server"]?.toString() ?: return null
        // Accepts a number or a numeric string: "443" gives 443, while "https" skips the entry.
        val port = (p["port"] as? Number)?.toInt() ?: p["port"]?.toString()?.toIntOrNull() ?: return null
        val name = p["name"]?.toString() ?: "Clash"

        val network = p["network"]?.toString() ?: "tcp"
        // Only a real boolean enables TLS; the string "true" counts as false.
        val tlsEnabled = (p["tls"] as? Boolean) ?: false
        // "servername" wins when both keys are present.
        val sni = (p["servername"] ?: p["sni"])?.toString() ?: ""
        val fingerprint = p["client-fingerprint"]?.toString() ?: ""
        val wsOpts = p["ws-opts"] as? Map<String, Any?>
        var wsPath = wsOpts?.get("path")?.toString() ?: ""
        var wsHost = (wsOpts?.get("headers") as? Map<String, Any?>)?.get("Host")?.toString() ?: ""
        // Only a literal boolean true switches the network to "httpupgrade".
        val wsHttpUpgrade = (p["ws-opts"] as? Map<String, Any?>)?.get("v2ray-http-upgrade") == true
        val grpcServiceName = (p["grpc-opts"] as? Map<String, Any?>)?.get("grpc-service-name")?.toString() ?: ""
        // h2-opts path/host take precedence over the ws-opts values when present.
        val h2Opts = p["h2-opts"] as? Map<String, Any?>
        if (h2Opts != null) {
            h2Opts["path"]?.toString()?.let { wsPath = it }
            (h2Opts["host"] as? List<*>)?.firstOrNull()?.toString()?.let { wsHost = it }
        }
        // A list ["h2", "http/1.1"] becomes "h2,http/1.1"; any non-list value is ignored.
        val alpn = (p["alpn"] as? List<*>)?.joinToString(",") { it.toString() } ?: ""

        var security = if (tlsEnabled) "tls" else "none"
        var publicKey = ""
        var shortId = ""
        val realityOpts = p["reality-opts"] as? Map<String, Any?>
        // reality-opts overrides the tls flag, even when tls is false.
        if (realityOpts != null) {
            publicKey = realityOpts["public-key"]?.toString() ?: ""
            shortId = realityOpts["short-id"]?.toString() ?: ""
            security = "reality"
        }

        // Protocol.UNKNOWN is replaced in every branch below; an unmatched type returns null
        // instead.
        val base = ServerConfig(
            name = name, protocol = Protocol.UNKNOWN, address = server, port = port,
            network = if (wsHttpUpgrade) "httpupgrade" else network,
            security = security,
            sni = sni,
            host = wsHost,
            path = wsPath,
            serviceName = grpcServiceName,
            alpn = alpn,
            fingerprint = fingerprint,
            publicKey = publicKey,
            shortId = shortId,
        )

        // SOCKS and HTTP keep the user name in the uuid field.
        return when (type) {
            "vless" -> base.copy(
                protocol = Protocol.VLESS,
                uuid = p["uuid"]?.toString() ?: "",
                flow = p["flow"]?.toString() ?: "",
            )
            "vmess" -> base.copy(
                protocol = Protocol.VMESS,
                uuid = p["uuid"]?.toString() ?: "",
                alterId = when (val a = p["alterId"]) { is Number -> a.toInt(); else -> a?.toString()?.toIntOrNull() ?: 0 },
                encryption = p["cipher"]?.toString() ?: "auto",
            )
            "trojan" -> base.copy(
                protocol = Protocol.TROJAN,
                password = p["password"]?.toString() ?: "",
                security = if (security == "none") "tls" else security, // trojan uses implicit TLS
            )
            "ss", "shadowsocks" -> base.copy(
                protocol = Protocol.SHADOWSOCKS,
                password = p["password"]?.toString() ?: "",
                method = p["cipher"]?.toString() ?: "",
                security = "none",
            )
            "socks5", "socks" -> base.copy(
                protocol = Protocol.SOCKS,
                uuid = p["username"]?.toString() ?: "",
                password = p["password"]?.toString() ?: "",
            )
            "http" -> base.copy(
                protocol = Protocol.HTTP,
                uuid = p["username"]?.toString() ?: "",
                password = p["password"]?.toString() ?: "",
            )
            else -> null
        }
    }
}
