/*
 * Checks XrayCompatibility's three verdicts on variants of one valid TLS VLESS server: Unsupported
 * for WireGuard, h2, or REALITY over ws; Malformed for port 0 or an empty uuid; Supported for
 * vision flow over raw.
 */
package com.syrelix.vpn.core

import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class XrayCompatibilityTest {
    private val ok = ServerConfig(protocol = Protocol.VLESS, address = "h", port = 443, uuid = "u", security = "tls")

    @Test
    fun tellsWhetherAServerRunsAndWhyNot() {
        assertNull(XrayCompatibility.problemOf(ok))
        assertTrue(XrayCompatibility.validate(ok.copy(protocol = Protocol.WIREGUARD)) is XrayCompatibility.Result.Unsupported)
        assertTrue(XrayCompatibility.validate(ok.copy(network = "h2")) is XrayCompatibility.Result.Unsupported)
        assertTrue(XrayCompatibility.validate(ok.copy(port = 0)) is XrayCompatibility.Result.Malformed)
        assertTrue(XrayCompatibility.validate(ok.copy(uuid = "")) is XrayCompatibility.Result.Malformed)
        assertTrue(XrayCompatibility.validate(ok.copy(security = "reality", network = "ws", publicKey = "k")) is XrayCompatibility.Result.Unsupported)
        assertTrue(XrayCompatibility.validate(ok.copy(flow = "xtls-rprx-vision", network = "raw")) is XrayCompatibility.Result.Supported)
        // problemOf returns a user-facing message rather than a verdict; vision flow with security
        // none gets the incomplete-config message.
        assertTrue(XrayCompatibility.problemOf(ok.copy(flow = "xtls-rprx-vision", security = "none"))!!.startsWith("کانفیگ ناقص است"))
    }
}
