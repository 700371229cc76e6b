/*
 * Turns a stored server and the tunnel options into the JSON text the Xray core starts from. build
 * is the only entry point: it checks the server, normalizes its transport and decides once whether
 * ClientHello fragmentation applies. It then assembles the inbound, the outbounds, the routing
 * rules and DNS through private helpers that each return one JSONObject. The fragment flag drives
 * two places that must agree: the extra outbound tagged `fragment` and the proxy's sockopt that
 * dials through it.
 */
package com.syrelix.vpn.core

import com.syrelix.vpn.data.FragmentMode
import com.syrelix.vpn.data.Ipv6Mode
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.intel.FragmentPolicy
import com.syrelix.vpn.intel.IranRuleset
import org.json.JSONArray
import org.json.JSONObject
import java.net.URI

/** Builds the Xray core's configuration. */
object XrayConfig {
    /** The core's local SOCKS inbound; HevTunnel, ProxyHealthProbe and ExitIp use the same port. */
    const val SOCKS_PORT = 10808

    /** The core's name for a transport: lower case, with the aliases share links use mapped onto it. */
    fun normalizeNetwork(network: String): String = when (val n = network.trim().lowercase()) {
        "", "raw" -> "tcp"
        "h2" -> "http"
        "splithttp" -> "xhttp"
        "mkcp" -> "kcp"
        else -> n
    }

    /**
     * The core's JSON for [server]: a SOCKS inbound on 127.0.0.1:[SOCKS_PORT], the server as the outbound
     * tagged `proxy` (first, so unrouted traffic takes it), `direct` and `block` outbounds, DNS, routing and
     * outbound traffic stats. Throws with the user-facing reason when the core can't run the server.
     */
    fun build(server: ServerConfig, options: TunnelOptions): String {
        // A non-null problem from XrayCompatibility becomes the exception's message, so nothing is
        // built for a server it rejects.
        XrayCompatibility.problemOf(server)?.let { throw IllegalArgumentException(it) }
        // Every later branch on the transport uses this normalized name. For example, a share
        // link's "splithttp" gets the xhttp settings block, and "raw" gets none because it becomes
        // plain tcp.
        val network = normalizeNetwork(server.network)
        // Decided once here so that the fragment outbound below and the proxy's dialerProxy in
        // proxyOutbound cannot disagree. If only one of them changes, the config has a dialerProxy
        // tag with no outbound, or an outbound nothing dials through.
        val fragment = FragmentPolicy.applies(server, network, options.fragmentMode)
        // The first outbound is the default for traffic that no rule matches, so proxy must stay
        // at index 0.
        val outbounds = JSONArray()
            .put(proxyOutbound(server, network, options, fragment))
            .put(JSONObject().put("tag", "direct").put("protocol", "freedom"))
            .put(JSONObject().put("tag", "block").put("protocol", "blackhole"))
        // Appended after block, so it never becomes the default outbound.
        if (fragment) outbounds.put(fragmentOutbound(options.fragmentMode))
        // The core tries the rules in order and takes the first match. With both options on, UDP
        // to port 443 is blocked even for a domain the Iran rules would send direct.
        val rules = JSONArray()
        if (options.blockQuic) {
            // UDP to port 443 is where QUIC runs; those packets go to the blackhole outbound.
            rules.put(JSONObject().put("type", "field").put("network", "udp").put("port", "443").put("outboundTag", "block"))
        }
        if (options.iranDirect) {
            // These domain rules send matching traffic to freedom, outside the proxy. With
            // domainStrategy AsIs they match only on names, which come from the inbound's
            // sniffing.
            rules.put(JSONObject().put("type", "field").put("domain", JSONArray(IranRuleset.RULES)).put("outboundTag", "direct"))
        }
        // The empty stats object, together with the policy's outbound uplink and downlink flags,
        // makes the core count bytes per outbound tag, proxy included.
        return JSONObject()
            .put("log", JSONObject().put("loglevel", "warning"))
            .put("inbounds", JSONArray().put(socksInbound()))
            .put("outbounds", outbounds)
            .put("dns", dns(options))
            .put("routing", JSONObject().put("domainStrategy", "AsIs").put("rules", rules))
            .put("stats", JSONObject())
            .put(
                "policy",
                JSONObject().put(
                    "system",
                    JSONObject().put("statsOutboundUplink", true).put("statsOutboundDownlink", true),
                ),
            )
            .toString()
    }

    /**
     * Listens on loopback only and without auth; udp true lets UDP reach the core through the
     * SOCKS inbound.
     */
    private fun socksInbound() = JSONObject()
        .put("tag", "socks")
        .put("listen", "127.0.0.1")
        .put("port", SOCKS_PORT)
        .put("protocol", "socks")
        .put("settings", JSONObject().put("auth", "noauth").put("udp", true))
        // Sniffed names let the domain rules route traffic that tun2socks hands over by IP.
        .put(
            "sniffing",
            JSONObject().put("enabled", true).put("destOverride", JSONArray(listOf("http", "tls", "quic"))).put("routeOnly", true),
        )

    /**
     * network arrives already normalized and fragment already decided by build.
     */
    private fun proxyOutbound(s: ServerConfig, network: String, options: TunnelOptions, fragment: Boolean): JSONObject {
        // One endpoint object is shared by all branches; each branch adds its credential fields to
        // it by mutating it.
        val endpoint = JSONObject().put("address", s.address).put("port", s.port)
        val settings = when (s.protocol) {
            // An empty encryption becomes "none" for the VLESS user.
            Protocol.VLESS -> JSONObject().put(
                "vnext",
                JSONArray().put(endpoint.put("users", JSONArray().put(
                    JSONObject().put("id", s.uuid).put("encryption", s.encryption.ifBlank { "none" }).put("flow", s.flow),
                ))),
            )
            // An empty encryption becomes "auto" for the VMess user's security.
            Protocol.VMESS -> JSONObject().put(
                "vnext",
                JSONArray().put(endpoint.put("users", JSONArray().put(
                    JSONObject().put("id", s.uuid).put("alterId", s.alterId).put("security", s.encryption.ifBlank { "auto" }),
                ))),
            )
            // Trojan needs only the password next to the address and port.
            Protocol.TROJAN -> JSONObject().put("servers", JSONArray().put(endpoint.put("password", s.password)))
            Protocol.SHADOWSOCKS -> JSONObject().put(
                "servers",
                JSONArray().put(endpoint.put("method", s.method).put("password", s.password)),
            )
            else -> JSONObject().put(
                "servers",
                JSONArray().put(
                    if (s.uuid.isBlank()) endpoint
                    else endpoint.put("users", JSONArray().put(JSONObject().put("user", s.uuid).put("pass", s.password))),
                ),
            )
        }
        // dialerProxy makes the proxy's own connection leave through the fragment outbound, which
        // splits its ClientHello.
        val stream = streamSettings(s, network, options)
        if (fragment) stream.put("sockopt", JSONObject().put("dialerProxy", "fragment"))
        // Vision carries its own framing and does not run inside mux.
        val mux = options.muxEnabled && s.flow.isBlank()
        // The protocol string is the enum name in lower case, e.g. SHADOWSOCKS gives
        // "shadowsocks". Concurrency 8 is written only when mux is on, so muxEnabled with flow
        // "xtls-rprx-vision" yields enabled false and no concurrency.
        return JSONObject()
            .put("tag", "proxy")
            .put("protocol", s.protocol.name.lowercase())
            .put("settings", settings)
            .put("streamSettings", stream)
            .put("mux", JSONObject().put("enabled", mux).apply { if (mux) put("concurrency", 8) })
    }

    /**
     * Fills the stream object in two independent steps: security settings first, then the
     * transport block.
     */
    private fun streamSettings(s: ServerConfig, network: String, options: TunnelOptions): JSONObject {
        // "TLS" becomes "tls", and a blank value becomes "none". "none" matches no branch below,
        // so no security settings are added.
        val security = s.security.lowercase().ifBlank { "none" }
        val stream = JSONObject().put("network", network).put("security", security)
        // A fingerprint from the server's link wins over the user's global choice.
        val fingerprint = s.fingerprint.ifBlank { options.tlsFingerprint }
        // For example, "h2, http/1.1," becomes ["h2","http/1.1"]; an empty list leaves alpn out of
        // tlsSettings.
        val alpn = s.alpn.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        // For TLS, serverName falls back from sni to host to address. REALITY takes sni as it is
        // and writes mldsa65Verify only when it is set.
        when (security) {
            "tls" -> stream.put(
                "tlsSettings",
                JSONObject().put("serverName", s.sni.ifBlank { s.host.ifBlank { s.address } }).put("fingerprint", fingerprint)
                    .apply { if (alpn.isNotEmpty()) put("alpn", JSONArray(alpn)) },
            )
            "reality" -> stream.put(
                "realitySettings",
                JSONObject().put("serverName", s.sni).put("fingerprint", fingerprint).put("publicKey", s.publicKey)
                    .put("shortId", s.shortId).put("spiderX", s.spiderX)
                    .apply { if (s.mldsa65Verify.isNotBlank()) put("mldsa65Verify", s.mldsa65Verify) },
            )
        }
        // A blank path becomes "/" for ws, httpupgrade and xhttp. grpc uses serviceName instead,
        // and tcp, kcp and http get no transport block.
        val path = s.path.ifBlank { "/" }
        // grpc multiMode is true for mode "multi" in any letter case; xhttp mode defaults to
        // "auto".
        when (network) {
            "ws" -> stream.put("wsSettings", JSONObject().put("path", path).put("host", s.host))
            "grpc" -> stream.put(
                "grpcSettings",
                JSONObject().put("serviceName", s.serviceName).put("multiMode", s.mode.equals("multi", true)),
            )
            "httpupgrade" -> stream.put("httpupgradeSettings", JSONObject().put("path", path).put("host", s.host))
            "xhttp" -> stream.put(
                "xhttpSettings",
                JSONObject().put("path", path).put("host", s.host).put("mode", s.mode.ifBlank { "auto" }),
            )
        }
        return stream
    }

    /** Splits the TLS ClientHello; AGGRESSIVE uses smaller pieces. */
    private fun fragmentOutbound(mode: FragmentMode): JSONObject {
        // AUTO and ALWAYS get the same sizes. Only AGGRESSIVE picks 10-30 byte pieces every 1-5 ms
        // instead of 100-200 bytes every 10-20 ms.
        val aggressive = mode == FragmentMode.AGGRESSIVE
        return JSONObject().put("tag", "fragment").put("protocol", "freedom").put(
            "settings",
            JSONObject().put(
                "fragment",
                JSONObject().put("packets", "tlshello")
                    .put("length", if (aggressive) "10-30" else "100-200")
                    .put("interval", if (aggressive) "1-5" else "10-20"),
            ),
        )
    }

    /**
     * The remote resolver first; the bootstrap resolver answers for the DoH host's own name when the
     * remote names one, else it is the fallback.
     */
    private fun dns(options: TunnelOptions): JSONObject {
        // A host with a letter and no ':' is a name, not an IPv4 or IPv6 literal.
        val dohHost = runCatching { URI(options.remoteDns.trim()).host }.getOrNull()
            ?.takeIf { h -> options.remoteDns.trim().startsWith("http") && h.any(Char::isLetter) && ':' !in h }
        val bootstrap = JSONObject().put("address", options.dnsBootstrap.trim())
        if (dohHost != null) bootstrap.put("domains", JSONArray().put("full:$dohHost")).put("skipFallback", true)
        // Only Ipv6Mode.TUNNEL lets the resolver return IPv6 addresses; every other mode asks for
        // IPv4 only.
        return JSONObject()
            .put("servers", JSONArray().put(options.remoteDns.trim()).put(bootstrap))
            .put("queryStrategy", if (options.ipv6Mode == Ipv6Mode.TUNNEL) "UseIP" else "UseIPv4")
    }
}
