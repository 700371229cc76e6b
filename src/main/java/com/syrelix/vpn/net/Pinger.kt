package com.syrelix.vpn.net

import com.syrelix.vpn.data.model.ServerConfig
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reachability probes against a server's own address. */
object Pinger {
    private const val CONNECT_TIMEOUT_MS = 3_000

    /** Time of a plain TCP connect to the server's address and port in ms, or null when it fails. */
    suspend fun tcpPing(server: ServerConfig): Int? = withContext(Dispatchers.IO) {
        val start = System.nanoTime()
        runCatching {
            Socket().use { it.connect(InetSocketAddress(server.address, server.port), CONNECT_TIMEOUT_MS) }
            ((System.nanoTime() - start) / 1_000_000).toInt()
        }.getOrNull()
    }

    /** Two latency samples of one server reduced to the better one. */
    @JvmStatic
    fun combine(a: Int, b: Int): Int = minOf(a, b)
}
