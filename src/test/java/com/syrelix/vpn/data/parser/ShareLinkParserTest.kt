/*
 * Checks ShareLinkParser on one link of each kind it maps, one per line, plus an unsupported link
 * and a trailing blank line, and again on the same list sent as a single base64 body. Each server
 * keeps its input line unchanged as rawUri.
 */
package com.syrelix.vpn.data.parser

import com.syrelix.vpn.data.model.Protocol
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareLinkParserTest {
    private fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())

    /**
     * Port given as a string; with net grpc the path value lands in serviceName, and tls sets
     * security.
     */
    private val vmessJson = """{"ps":"vm","add":"b.example","port":"8443","id":"u-2","aid":"0","net":"grpc","path":"svc","tls":"tls"}"""
    /**
     * The trojan link's %2B decodes to + and its bracketed IPv6 host is stored bare; the first ss
     * link base64-encodes only method:password, the second hides method, password, host and port
     * all inside the base64; the socks user lands in the uuid field.
     */
    private val links = listOf(
        "vless://u-1@a.example:443?type=tcp&security=reality&pbk=pk&sid=ab&flow=xtls-rprx-vision&fp=chrome#First%20one",
        "vmess://" + b64(vmessJson),
        "trojan://pa%2Bss@[2001:db8::1]:443?type=ws&path=%2Fws&host=h.example#tr",
        "ss://" + b64("aes-128-gcm:pw") + "@d.example:8388#sip",
        "ss://" + b64("chacha20-ietf-poly1305:pw2@e.example:8389") + "#legacy",
        "socks://" + b64("user:pass") + "@f.example:1080",
    )

    @Test
    fun readsEachKindOfLinkAndWarnsPerBadLine() {
        val report = ShareLinkParser.parseReport((links + "hysteria2://x@g.example:443" + "").joinToString("\n"))
        val s = report.servers
        assertEquals(listOf(Protocol.VLESS, Protocol.VMESS, Protocol.TROJAN, Protocol.SHADOWSOCKS, Protocol.SHADOWSOCKS, Protocol.SOCKS), s.map { it.protocol })
        assertEquals(links, s.map { it.rawUri })
        assertEquals(listOf("First one", "reality", "pk", "ab", "u-1"), with(s[0]) { listOf(name, security, publicKey, shortId, uuid) })
        assertEquals(listOf("b.example", "8443", "grpc", "svc", "tls"), with(s[1]) { listOf(address, "$port", network, serviceName, security) })
        assertEquals(listOf("2001:db8::1", "pa+ss", "/ws", "tls"), with(s[2]) { listOf(address, password, path, security) })
        assertEquals(listOf("aes-128-gcm", "pw", "d.example"), with(s[3]) { listOf(method, password, address) })
        assertEquals(listOf("chacha20-ietf-poly1305", "pw2", "e.example", "8389", "legacy"), with(s[4]) { listOf(method, password, address, "$port", name) })
        assertEquals(listOf("user", "pass"), listOf(s[5].uuid, s[5].password))
        assertEquals(1, report.warnings.size)
        assertEquals(true, report.warnings[0].startsWith("خط 7"))
    }

    @Test
    fun readsBase64BodyOfLinks() {
        // The whole list is base64-encoded in one piece and still parses without warnings.
        val report = ShareLinkParser.parseReport(b64(links.joinToString("\n")))
        assertEquals(links, report.servers.map { it.rawUri })
        assertEquals(0, report.warnings.size)
    }
}
