// Stand-in for AmneziaWG's JNI binding to libwg-go (native, not on Maven Central). It keeps each turned-on
// tunnel's UAPI settings and answers the UAPI "get" dump from them, with the handshake time recorded at
// turn-on (no handshake is spoken to the peer) and byte counters of what it carried: nothing. Transport
// socket descriptors can't be had on a JVM, so both are -1.
package org.amnezia.awg

object GoBackend {
    private class Tunnel(val settings: List<String>, val handshakeSec: Long)

    private val tunnels = HashMap<Int, Tunnel>()
    private var nextHandle = 0

    /** A handle >= 0, or -1 when the settings hold no 32-byte hex private key. */
    @JvmStatic
    @Synchronized
    fun awgTurnOn(ifName: String, tunFd: Int, settings: String): Int {
        val lines = settings.lines().map { it.trim() }.filter { '=' in it }
        val key = lines.firstOrNull { it.startsWith("private_key=") }?.substringAfter('=')
        // Only the private key is checked here, whereas libwg-go also rejects a tunnel whose other
        // settings fail to parse.
        if (key == null || !key.matches(Regex("[0-9a-f]{64}"))) return -1
        tunnels[nextHandle] = Tunnel(lines, System.currentTimeMillis() / 1000)
        return nextHandle++
    }

    @JvmStatic
    @Synchronized
    fun awgTurnOff(handle: Int) {
        tunnels.remove(handle)
    }

    @JvmStatic
    fun awgGetSocketV4(handle: Int): Int = -1

    @JvmStatic
    fun awgGetSocketV6(handle: Int): Int = -1

    /** The UAPI dump: the settings as set, each peer followed by its handshake time and counters. */
    @JvmStatic
    @Synchronized
    fun awgGetConfig(handle: Int): String? {
        val t = tunnels[handle] ?: return null
        val stats = listOf("last_handshake_time_sec=${t.handshakeSec}", "last_handshake_time_nsec=0", "tx_bytes=0", "rx_bytes=0")
        val out = mutableListOf<String>()
        var inPeer = false
        for (line in t.settings.filterNot { it.startsWith("replace_") }) {
            if (line.startsWith("public_key=")) {
                if (inPeer) out += stats
                inPeer = true
            }
            out += line
        }
        if (inPeer) out += stats
        return out.joinToString("\n", postfix = "\n")
    }
}
