/*
 * Parses the JSON that XrayConfig.build makes from a ServerConfig and TunnelOptions and checks
 * what the tunnel relies on: a loopback SOCKS inbound, the proxy outbound's settings and stream,
 * mux, routing rules and the optional fragment outbound. Unsupported servers must be refused, and
 * TunnelOptions must round-trip through its JSON form.
 */
package com.syrelix.vpn.core

import com.syrelix.vpn.data.FragmentMode
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.intel.FragmentPolicy
import com.syrelix.vpn.intel.IranRuleset
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class XrayConfigTest {
    /**
     * Readers over org.json: outbound finds an outbound by tag or gives null, and rules lists the
     * routing rules in order.
     */
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
    private fun JSONObject.outbound(tag: String) = getJSONArray("outbounds").objects().firstOrNull { it.getString("tag") == tag }
    private fun JSONObject.rules() = getJSONObject("routing").getJSONArray("rules").objects()

    @Test
    fun vlessRealityConfig() {
        val s = ServerConfig(
            protocol = Protocol.VLESS, address = "r.example", port = 443, uuid = "u-1", flow = "xtls-rprx-vision",
            network = "raw", security = "reality", sni = "www.example.com", publicKey = "pbk", shortId = "ab",
        )
        val options = TunnelOptions(iranDirect = true, blockQuic = false, muxEnabled = true, fragmentMode = FragmentMode.ALWAYS)
        val c = JSONObject(XrayConfig.build(s, options))
        val inbound = c.getJSONArray("inbounds").getJSONObject(0)
        assertEquals("socks", inbound.getString("protocol"))
        assertEquals("127.0.0.1", inbound.getString("listen"))
        // The SOCKS inbound listens only on loopback, port 10808.
        assertEquals(10808, inbound.getInt("port"))
        val proxy = c.getJSONArray("outbounds").getJSONObject(0)
        assertEquals("proxy", proxy.getString("tag"))
        assertEquals("vless", proxy.getString("protocol"))
        val vnext = proxy.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
        assertEquals("r.example", vnext.getString("address"))
        assertEquals("xtls-rprx-vision", vnext.getJSONArray("users").getJSONObject(0).getString("flow"))
        val stream = proxy.getJSONObject("streamSettings")
        // The raw transport is written under Xray's tcp network name.
        assertEquals("tcp", stream.getString("network"))
        assertEquals("pbk", stream.getJSONObject("realitySettings").getString("publicKey"))
        assertEquals("www.example.com", stream.getJSONObject("realitySettings").getString("serverName"))
        // Mux stays off here even though the options enable it, unlike the Trojan over ws case
        // below.
        assertFalse(proxy.getJSONObject("mux").getBoolean("enabled"))
        // With blockQuic false the Iran direct rule is the only rule, with one domain entry per
        // IranRuleset rule.
        val iran = c.rules().single()
        assertEquals("direct", iran.getString("outboundTag"))
        assertEquals(IranRuleset.RULES.size, iran.getJSONArray("domain").length())
        // A fragment outbound exists exactly when FragmentPolicy applies to this server over tcp
        // in ALWAYS mode.
        assertEquals(FragmentPolicy.applies(s, "tcp", FragmentMode.ALWAYS), c.outbound("fragment") != null)
        // Per-outbound uplink stats are switched on so traffic counters have data.
        assertTrue(c.getJSONObject("policy").getJSONObject("system").getBoolean("statsOutboundUplink"))
    }

    @Test
    fun trojanWsConfig() {
        val s = ServerConfig(
            protocol = Protocol.TROJAN, address = "t.example", port = 8443, password = "secret",
            network = "ws", security = "tls", host = "cdn.example", path = "/ws", alpn = "http/1.1",
        )
        val c = JSONObject(XrayConfig.build(s, TunnelOptions(iranDirect = false, blockQuic = true, muxEnabled = true, fragmentMode = FragmentMode.OFF)))
        val proxy = c.outbound("proxy")!!
        val server = proxy.getJSONObject("settings").getJSONArray("servers").getJSONObject(0)
        assertEquals(8443, server.getInt("port"))
        assertEquals("secret", server.getString("password"))
        val stream = proxy.getJSONObject("streamSettings")
        assertEquals("/ws", stream.getJSONObject("wsSettings").getString("path"))
        // No sni is set, so the TLS serverName is taken from host.
        assertEquals("cdn.example", stream.getJSONObject("tlsSettings").getString("serverName"))
        assertTrue(proxy.getJSONObject("mux").getBoolean("enabled"))
        // iranDirect false and blockQuic true leave a single rule, routed to block.
        assertEquals(listOf("block"), c.rules().map { it.getString("outboundTag") })
        // FragmentMode.OFF leaves no fragment outbound.
        assertEquals(null, c.outbound("fragment"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unsupportedServerIsRefused() {
        // kcp is not accepted as a network, so build throws IllegalArgumentException instead of
        // emitting a config.
        XrayConfig.build(ServerConfig(protocol = Protocol.VLESS, address = "k.example", port = 1, uuid = "u", network = "kcp"), TunnelOptions())
    }

    @Test
    fun optionsSurviveTheIntentExtra() {
        val o = TunnelOptions(remoteDns = "https://dns.example/q", fragmentMode = FragmentMode.AGGRESSIVE, killSwitch = true, mtu = 1400)
        // Options with non-default fields must come back equal from toJson and fromJson, the form
        // in which they are passed in an intent extra.
        assertEquals(o, TunnelOptions.fromJson(o.toJson()))
    }
}
