/*
 * Runs ProxyHealthProbe and ExitIp against a real XrayCore started in setUp and a local HTTP
 * server whose three paths answer 204 with no body, 200 with a short body, and a JSON document.
 * The probe and exit-IP URLs come from system properties that each test sets and tearDown clears,
 * and port 10808 is where the tests reach the core's local proxy.
 */
package com.syrelix.vpn.net

import com.sun.net.httpserver.HttpServer
import com.syrelix.vpn.core.OutboundTrafficStats
import com.syrelix.vpn.core.TunnelOptions
import com.syrelix.vpn.core.XrayConfig
import com.syrelix.vpn.core.XrayCore
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class ProxyHealthProbeTest {
    private val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${web.address.port}"

    @Before
    fun start() {
        // -1 tells HttpServer to send no body, the reply a connectivity check expects.
        web.createContext("/generate_204") { it.sendResponseHeaders(204, -1); it.close() }
        // A 200 with a body where a 204 is expected is what the probe reads as interception.
        web.createContext("/portal") { ex -> ex.sendResponseHeaders(200, 2); ex.responseBody.use { it.write("ok".toByteArray()) } }
        web.createContext("/json") { ex ->
            val body = """{"ip":"203.0.113.7","country":"IR"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        web.start()
        val server = ServerConfig(protocol = Protocol.VLESS, address = "s.example", port = 443, uuid = "u", security = "tls")
        // The core runs from a config built for s.example; the callback ignores what the core
        // reports.
        XrayCore.start(XrayConfig.build(server, TunnelOptions()), 0) { _, _ -> }
    }

    @After
    fun stop() {
        XrayCore.stop()
        web.stop(0)
        // Cleared so no URL set here reaches later tests.
        System.clearProperty("syrelix.probe.url")
        System.clearProperty("syrelix.exitip.url")
    }

    private fun verdict(path: String, port: Int = 10808): ProxyHealthProbe.Verdict {
        System.setProperty("syrelix.probe.url", base + path)
        return runBlocking { ProxyHealthProbe.check(port).verdict }
    }

    @Test
    fun healthyThroughTheCoreAndCounted() {
        System.setProperty("syrelix.probe.url", "$base/generate_204")
        assertTrue(runBlocking { ProxyHealthProbe.isHealthy(10808) })
        // The probe's traffic passes through the core, so both outbound counters are above zero.
        val (up, down) = OutboundTrafficStats.parse(XrayCore.queryStats())
        assertTrue(up > 0 && down > 0)
    }

    @Test
    fun verdicts() {
        val closed = ServerSocket(0).use { it.localPort }
        // Nothing listens on closed, so the local proxy itself is down.
        assertEquals(ProxyHealthProbe.Verdict.LOCAL_PROXY_DOWN, verdict("/generate_204", closed))
        assertEquals(ProxyHealthProbe.Verdict.INTERCEPTED, verdict("/portal"))
        // The proxy is up but the target port is closed, which the probe calls a transport
        // failure.
        System.setProperty("syrelix.probe.url", "http://127.0.0.1:$closed/generate_204")
        assertEquals(ProxyHealthProbe.Verdict.TRANSPORT_FAILED, runBlocking { ProxyHealthProbe.check(10808).verdict })
    }

    @Test
    fun exitIpThroughTheCore() {
        System.setProperty("syrelix.exitip.url", "$base/json")
        assertEquals(ExitIp.Info("203.0.113.7", "IR"), runBlocking { ExitIp.fetch(10808) })
    }
}
