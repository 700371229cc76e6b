/*
 * Checks that ServerCodec's JSON form of ServerConfig decodes back to an equal value with every
 * field set, and that decoding tolerates an absent ping and an unknown protocol name.
 */
package com.syrelix.vpn.core

import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerCodecTest {
    @Test
    fun roundTripsEveryField() {
        val s = ServerConfig(
            id = "id1", name = "n", protocol = Protocol.TROJAN, address = "h", port = 443, password = "p",
            network = "ws", security = "tls", sni = "s", path = "/x", alpn = "h2,http/1.1", extra = "{\"a\":1}",
            favorite = true, pingMs = 120, latencyTested = true, rawUri = "trojan://p@h:443",
        )
        assertEquals(s, ServerCodec.fromJson(ServerCodec.toJson(s)))
    }

    @Test
    fun missingPingAndUnknownProtocolDecode() {
        // A default config encodes protocol UNKNOWN; renaming it to GONE forces the fallback,
        // which still yields UNKNOWN, with no ping and latencyTested false.
        val back = ServerCodec.fromJson(ServerCodec.toJson(ServerConfig(id = "x")).replace("\"UNKNOWN\"", "\"GONE\""))
        assertNull(back.pingMs)
        assertFalse(back.latencyTested)
        assertEquals(Protocol.UNKNOWN, back.protocol)
    }
}
