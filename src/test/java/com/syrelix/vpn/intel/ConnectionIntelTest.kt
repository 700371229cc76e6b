/*
 * Exercises ConnectionIntel after init has read a faked network state: outcomes are recorded per
 * attempt id, and only reports for the live attempt count. bestFor then ranks servers from that
 * history, skipping excluded ids and protocols the core cannot run, and diagnose probes the
 * server's TCP port itself to decide between an unreachable path and a TLS fault.
 */
package com.syrelix.vpn.intel

import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ConnectionIntelTest {
    private fun server(id: String, port: Int = 443) =
        ServerConfig(id = id, protocol = Protocol.VLESS, address = "127.0.0.1", port = port, uuid = "u")

    @Before
    fun init() {
        // The host's part: the device is on an internet-capable Wi-Fi network.
        val app = RuntimeEnvironment.getApplication()
        // Robolectric shadows give the active network internet, not-VPN and Wi-Fi capabilities
        // before ConnectionIntel.init reads them.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ConnectionIntel.init(app)
    }

    @Test
    fun learnsFromAttemptsAndPicksTheBestServer() {
        val bad = server("bad")
        val good = server("good")
        // Each onAttempt opens a new live attempt id; reports carrying any other id change
        // nothing.
        ConnectionIntel.onAttempt(1, bad)
        ConnectionIntel.onFailed(1, bad, PathFault.TCP_UNREACHABLE)
        ConnectionIntel.onAttempt(2, bad)
        ConnectionIntel.onConnected(99, bad) // not the live attempt: ignored
        ConnectionIntel.onFailed(2, bad, PathFault.TLS_FAILURE)
        ConnectionIntel.onAttempt(3, good)
        ConnectionIntel.onConnected(3, good)

        // Attempts 1 and 2 both failed and attempt 99 never existed, so bad has two failures in a
        // row and no success.
        assertEquals(2, ConnectionIntel.consecutiveFailures(bad))
        assertFalse(ConnectionIntel.hadSuccess(bad))
        assertTrue(ConnectionIntel.hadSuccess(good))
        assertEquals("good", ConnectionIntel.bestFor(listOf(bad, good), emptySet())?.id)
        // Excluding good leaves bad, which is still returned despite its failures.
        assertEquals("bad", ConnectionIntel.bestFor(listOf(bad, good), setOf("good"))?.id)
        // A server the core cannot run is never picked.
        assertNull(ConnectionIntel.bestFor(listOf(good.copy(protocol = Protocol.WIREGUARD)), emptySet()))
    }

    @Test
    fun diagnosesARefusedPortAsTcpUnreachable() = runBlocking {
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // connect is refused.
        val closed = ServerSocket(0).use { it.localPort }
        // The refused port outranks the TLS text in the error; with a listener present, the same
        // text gives TLS_FAILURE.
        assertEquals(PathFault.TCP_UNREACHABLE, ConnectionIntel.diagnose(server("x", closed), "tls: handshake failure"))
        ServerSocket(0).use { open ->
            assertEquals(PathFault.TLS_FAILURE, ConnectionIntel.diagnose(server("y", open.localPort), "tls: handshake failure"))
        }
    }
}
