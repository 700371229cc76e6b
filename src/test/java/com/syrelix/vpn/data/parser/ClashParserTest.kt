/*
 * Feeds ClashParser a YAML proxies list and checks both the mapped servers and the warnings;
 * parseReport keeps every entry it can map and adds one warning per entry it cannot, or a single
 * warning when the text has no proxies list.
 */
package com.syrelix.vpn.data.parser

import com.syrelix.vpn.data.model.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ClashParserTest {
    /**
     * The first entry quotes its port and sets tls alongside reality-opts; the third uses a type
     * the parser skips.
     */
    private val clash = """
        proxies:
          - name: first
            type: vless
            server: a.example
            port: "443"
            uuid: u-1
            network: grpc
            tls: true
            grpc-opts:
              grpc-service-name: svc
            reality-opts:
              public-key: pk
              short-id: ab
          - name: second
            type: vmess
            server: b.example
            port: 8443
            uuid: u-2
            cipher: aes-128-gcm
          - name: skipped
            type: hysteria2
            server: c.example
            port: 443
    """.trimIndent()

    @Test
    fun readsProxiesAndWarnsPerSkippedEntry() {
        assertTrue(ClashParser.looksLikeClash(clash))
        val report = ClashParser.parseReport(clash)
        assertEquals(listOf("first", "second"), report.servers.map { it.name })
        val vless = report.servers[0]
        assertEquals(Protocol.VLESS, vless.protocol)
        // The quoted "443" comes back as the Int 443.
        assertEquals(443, vless.port)
        assertEquals("svc", vless.serviceName)
        // reality-opts wins over tls: true as the security value.
        assertEquals("reality", vless.security)
        assertEquals("pk", vless.publicKey)
        assertEquals("ab", vless.shortId)
        assertEquals("aes-128-gcm", report.servers[1].encryption)
        assertEquals(1, report.warnings.size)
        // The warning starts with the skipped entry's name and a colon.
        assertTrue(report.warnings[0].startsWith("skipped:"))
    }

    @Test
    fun textWithoutProxiesListGivesOneWarning() {
        val report = ClashParser.parseReport("rules:\n  - MATCH,DIRECT")
        assertTrue(report.servers.isEmpty())
        assertEquals(1, report.warnings.size)
        assertEquals(1, ClashParser.parseReport("- just\n- a list").warnings.size)
    }
}
