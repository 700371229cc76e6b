/*
 * Dispatches on the input's shape first, then on each link's scheme. parseReport tries Clash, then
 * a whole-body Base64 decode, and otherwise reads line by line through parseLink. parseLink picks
 * a per-scheme reader and checks the address and port. The readers share Parts for the common URI
 * layout and decodeBase64 for encoded pieces, and any exception they throw becomes a warning for
 * its line.
 */
package com.syrelix.vpn.data.parser

import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import java.net.URLDecoder
import java.util.Base64
import org.json.JSONObject

/**
 * Reads pasted text or a subscription body into servers: one share link per line (vless://,
 * vmess://, trojan://, ss://, socks://), the same lines Base64-encoded, or a Clash file (see
 * [ClashParser]). Each server keeps its link in `rawUri`; each line that can't be read gives a
 * warning.
 */
object ShareLinkParser {

    fun parseReport(text: String): ImportReport {
        // Trimmed first; warnings number the lines of this trimmed text from 1, blank lines
        // included.
        val t = text.trim()
        // Checked before Base64, so a Clash file never reaches the link reader.
        if (ClashParser.looksLikeClash(t)) return ClashParser.parseReport(t)
        // A whole body without any link may be the links in Base64.
        if (!t.contains("://")) decodeBase64(t)?.takeIf { it.contains("://") }?.let { return parseReport(it) }

        // The Base64 step above recurses at most once: the decoded text contains "://", so the
        // second call skips it.
        val servers = mutableListOf<ServerConfig>()
        val warnings = mutableListOf<String>()
        t.lines().forEachIndexed { index, raw ->
            val line = raw.trim()
            if (line.isEmpty()) return@forEachIndexed
            // An unsupported scheme (null) and a malformed link (exception) both end in the same
            // warning.
            val server = runCatching { parseLink(line) }.getOrNull()
            if (server != null) servers += server
            else warnings += "خط ${index + 1}: لینک نامعتبر است یا پشتیبانی نمی\u200cشود"
        }
        return ImportReport(servers, warnings)
    }

    /** One share link, or null when its scheme is not supported; throws when it is malformed. */
    fun parseLink(link: String): ServerConfig? {
        val scheme = link.substringBefore("://").lowercase()
        val server = when (scheme) {
            "vless" -> standard(link, Protocol.VLESS, "none")
            "trojan" -> standard(link, Protocol.TROJAN, "tls")
            "vmess" -> vmess(link)
            "ss" -> shadowsocks(link)
            "socks", "socks5" -> socks(link)
            else -> return null
        }
        // For example, port 0 or 70000 throws, and the line becomes a warning.
        require(server.address.isNotBlank() && server.port in 1..65_535)
        // rawUri keeps the full link, which ServerRepository.replaceGroup matches on.
        return server.copy(rawUri = link)
    }

    /** vless:// and trojan://: the credential before `@`, the transport in the query. */
    private fun standard(link: String, protocol: Protocol, defaultSecurity: String): ServerConfig {
        val u = Parts(link)
        // An empty security parameter counts as missing, so "security=" on a Trojan link still
        // gives tls; sni falls back to the peer parameter.
        val q = u.query
        val base = ServerConfig(
            name = u.name, protocol = protocol, address = u.host, port = u.port,
            network = q["type"] ?: "tcp",
            security = q["security"]?.ifBlank { null } ?: defaultSecurity,
            sni = q["sni"] ?: q["peer"] ?: "",
            host = q["host"] ?: "",
            path = q["path"] ?: "",
            serviceName = q["serviceName"] ?: "",
            mode = q["mode"] ?: "",
            flow = q["flow"] ?: "",
            alpn = q["alpn"] ?: "",
            fingerprint = q["fp"] ?: "",
            publicKey = q["pbk"] ?: "",
            shortId = q["sid"] ?: "",
            spiderX = q["spx"] ?: "",
            mldsa65Verify = q["pqv"] ?: "",
            extra = q["extra"] ?: "",
        )
        // Trojan's credential is its password. For VLESS it is the uuid, with encryption "none"
        // when the query has none.
        return if (protocol == Protocol.TROJAN) base.copy(password = u.user)
        else base.copy(uuid = u.user, encryption = q["encryption"] ?: "none")
    }

    /** vmess://: Base64 of the v2rayN JSON. */
    private fun vmess(link: String): ServerConfig {
        // Input that is not Base64 or not JSON throws here. Any text after '#' is ignored; the
        // name comes from "ps".
        val j = JSONObject(decodeBase64(link.substringAfter("://").substringBefore('#'))!!)
        // port is read as a string and trimmed, so both 443 and "443" work; a non-numeric aid
        // becomes 0.
        val network = j.optString("net").ifBlank { "tcp" }
        return ServerConfig(
            name = j.optString("ps"), protocol = Protocol.VMESS,
            address = j.optString("add"), port = j.optString("port").trim().toInt(),
            uuid = j.optString("id"), alterId = j.optString("aid").toIntOrNull() ?: 0,
            encryption = j.optString("scy").ifBlank { "auto" },
            network = network,
            security = j.optString("tls").ifBlank { "none" },
            sni = j.optString("sni"),
            host = j.optString("host"),
            // gRPC carries its service name in "path".
            path = if (network == "grpc") "" else j.optString("path"),
            serviceName = if (network == "grpc") j.optString("path") else "",
            alpn = j.optString("alpn"),
            fingerprint = j.optString("fp"),
        )
    }

    /** ss://: SIP002 (`method:password` plain or Base64 before `@`) or the legacy all-Base64 form. */
    private fun shadowsocks(link: String): ServerConfig {
        // A '@' before the query marks SIP002. Otherwise the whole body is Base64 and is decoded,
        // then parsed again with the original name after '#'.
        val body = link.substringAfter("://").substringBefore('#')
        val u = if ('@' in body.substringBefore('?')) Parts(link)
        else Parts("ss://${decodeBase64(body)!!}#${link.substringAfter('#', "")}")
        // A credential with ':' is plain, otherwise it is decoded. It splits at the first ':', so
        // "aes-256-gcm:pa:ss" gives method "aes-256-gcm" and password "pa:ss".
        val credentials = if (u.user.contains(':')) u.user else decodeBase64(u.user)!!
        return ServerConfig(
            name = u.name, protocol = Protocol.SHADOWSOCKS, address = u.host, port = u.port,
            method = credentials.substringBefore(':'), password = credentials.substringAfter(':'),
        )
    }

    /** socks://: optional `user:password`, plain or Base64; the user name goes in `uuid`. */
    private fun socks(link: String): ServerConfig {
        val u = Parts(link)
        // The user part is decoded only when the result contains ':', so a plain user name without
        // a password is kept. A missing password becomes "".
        val credentials = if (u.user.isEmpty() || u.user.contains(':')) u.user
        else decodeBase64(u.user)?.takeIf { it.contains(':') } ?: u.user
        return ServerConfig(
            name = u.name, protocol = Protocol.SOCKS, address = u.host, port = u.port,
            uuid = credentials.substringBefore(':'), password = credentials.substringAfter(':', ""),
        )
    }

    /** Lenient Base64 (standard or URL-safe, padding optional); null when [text] is not Base64. */
    fun decodeBase64(text: String): String? = runCatching {
        // Maps URL-safe characters to standard ones and re-pads. A 6-character input gets "==",
        // while a length with remainder 1 gets "===", fails, and returns null.
        val clean = text.filterNot { it.isWhitespace() }.replace('-', '+').replace('_', '/').trimEnd('=')
        String(Base64.getDecoder().decode(clean + "=".repeat((4 - clean.length % 4) % 4)), Charsets.UTF_8)
    }.getOrNull()

    /** `scheme://user@host:port/?query#name`, each piece percent-decoded. */
    private class Parts(link: String) {
        val name: String
        val query: Map<String, String>
        val user: String
        val host: String
        val port: Int

        // Pieces are cut from the end in order: the name after '#', then the query after '?', then
        // trailing slashes. A '?' inside the name therefore never reaches the query or host.
        init {
            var rest = link.substringAfter("://")
            name = decode(rest.substringAfter('#', ""))
            rest = rest.substringBefore('#')
            // Parameters without '=' are dropped, and a repeated key keeps its last value.
            query = rest.substringAfter('?', "").split('&').filter { '=' in it }
                .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=')) }
            rest = rest.substringBefore('?').trimEnd('/')
            // substringBeforeLast lets the user part itself contain '@'.
            user = if ('@' in rest) decode(rest.substringBeforeLast('@')) else ""
            val hostPort = rest.substringAfterLast('@')
            // For example, "[::1]:443" gives host "::1" and port 443. Without brackets the last
            // ':' splits host from port, and a missing or non-numeric port throws.
            if (hostPort.startsWith("[")) {
                host = hostPort.substring(1, hostPort.indexOf(']'))
                port = hostPort.substringAfter("]:").toInt()
            } else {
                host = hostPort.substringBeforeLast(':')
                port = hostPort.substringAfterLast(':').toInt()
            }
        }

        // "+" stays a plus: only %XX escapes are decoded.
        private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
    }
}
