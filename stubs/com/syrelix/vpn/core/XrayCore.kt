// Stand-in for the native Xray core (a JNI library that can't be had here). It parses the JSON config it is
// given, listens on the config's SOCKS inbound and relays each SOCKS5 CONNECT straight to its destination: the
// server's outbound protocol is not spoken. Relayed bytes count as the `proxy` outbound's stats.
package com.syrelix.vpn.core

import android.content.Context
import org.json.JSONObject
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

object XrayCore {
    @Volatile
    private var listener: ServerSocket? = null
    private var acceptor: Thread? = null
    private val uplink = AtomicLong()
    private val downlink = AtomicLong()

    val isRunning: Boolean get() = listener?.isClosed == false

    /** The real core is told where its asset (geo) files are; this one keeps nothing on disk. */
    fun initEnv(context: Context) {
        System.setProperty("xray.location.asset", context.filesDir.absolutePath)
    }

    /** Starts the core on [config]; [tunFd] 0 means the core reads no TUN itself (tun2socks does). */
    @Synchronized
    fun start(config: String, tunFd: Int, onStatus: (Long, String) -> Unit) {
        check(!isRunning) { "core already running" }
        val inbounds = JSONObject(config).optJSONArray("inbounds")
        val socks = (0 until (inbounds?.length() ?: 0)).map { inbounds!!.getJSONObject(it) }
            .firstOrNull { it.optString("protocol") == "socks" }
            ?: throw IllegalArgumentException("config has no SOCKS inbound")
        val address = InetAddress.getByName(socks.optString("listen", "127.0.0.1"))
        val server = ServerSocket(socks.getInt("port"), 50, address)
        uplink.set(0)
        downlink.set(0)
        listener = server
        onStatus(0L, "socks inbound listening on ${address.hostAddress}:${server.localPort}")
        acceptor = thread(isDaemon = true, name = "xray-accept") {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true, name = "xray-conn") { serve(client, onStatus) }
            }
        }
    }

    @Synchronized
    fun stop() {
        listener?.close()
        // The port is let go only once the accepting thread has left accept(), as a stopped core's would be.
        acceptor?.join(1_000)
        acceptor = null
        listener = null
    }

    /** The `proxy` outbound's bytes since the previous query, as `proxy,uplink,<n>;proxy,downlink,<n>`. */
    fun queryStats(): String = "proxy,uplink,${uplink.getAndSet(0)};proxy,downlink,${downlink.getAndSet(0)}"

    private fun serve(client: Socket, onStatus: (Long, String) -> Unit) = client.use {
        val input = DataInputStream(client.getInputStream())
        val out = client.getOutputStream()
        if (input.readUnsignedByte() != 5) return
        input.skipNBytes(input.readUnsignedByte().toLong())
        // Answers method 0 (no authentication) whatever methods the client offered; Xray's SOCKS
        // inbound replies 0xFF and drops the connection when its auth method is not among them.
        out.write(byteArrayOf(5, 0))
        val request = ByteArray(4).also(input::readFully)
        val host = when (request[3].toInt()) {
            1 -> InetAddress.getByAddress(ByteArray(4).also(input::readFully)).hostAddress
            4 -> InetAddress.getByAddress(ByteArray(16).also(input::readFully)).hostAddress
            3 -> String(ByteArray(input.readUnsignedByte()).also(input::readFully), Charsets.US_ASCII)
            else -> return reply(out, 8)
        }
        val port = input.readUnsignedShort()
        // Only CONNECT is relayed and anything else gets reply 7, while Xray's SOCKS inbound also
        // serves UDP ASSOCIATE when its settings turn udp on.
        if (request[1].toInt() != 1) return reply(out, 7)
        val target = try {
            Socket().apply { connect(InetSocketAddress(host, port), 10_000) }
        } catch (e: Exception) {
            onStatus(1L, "proxy: dial $host:$port failed: ${e.message}")
            return reply(out, 5)
        }
        target.use {
            reply(out, 0)
            val up = thread(isDaemon = true, name = "xray-up") {
                pump(input, target.getOutputStream(), uplink)
                runCatching { target.shutdownOutput() }
            }
            pump(target.getInputStream(), out, downlink)
            runCatching { client.shutdownOutput() }
            up.join()
        }
    }

    private fun reply(out: OutputStream, code: Int) =
        out.write(byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0))

    private fun pump(from: InputStream, to: OutputStream, counter: AtomicLong) {
        val buf = ByteArray(16 * 1024)
        runCatching {
            while (true) {
                val n = from.read(buf)
                if (n < 0) break
                to.write(buf, 0, n)
                to.flush()
                counter.addAndGet(n.toLong())
            }
        }
    }
}
