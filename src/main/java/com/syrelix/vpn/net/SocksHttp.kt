package com.syrelix.vpn.net

import java.io.EOFException
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** A GET through the core's SOCKS5 inbound on 127.0.0.1; the target's name is resolved by the proxy. */
internal object SocksHttp {
    /** The SOCKS5 proxy answered CONNECT with a failure code. */
    class ProxyRefused(val code: Int) : IOException("SOCKS5 CONNECT failed with code $code")

    class Response(val status: Int, val body: String)

    /**
     * Throws [java.net.ConnectException] when nothing listens on [socksPort], [ProxyRefused] when the proxy
     * can't reach the target and [EOFException] when the connection ends before a status line.
     */
    fun get(socksPort: Int, url: String, timeoutMs: Int): Response {
        val u = URL(url)
        val https = u.protocol.equals("https", true)
        val port = if (u.port > 0) u.port else u.defaultPort
        Socket().use { raw ->
            raw.connect(InetSocketAddress("127.0.0.1", socksPort), timeoutMs)
            raw.soTimeout = timeoutMs
            connect(raw, u.host, port)
            val socket = if (!https) raw else
                ((SSLSocketFactory.getDefault() as SSLSocketFactory).createSocket(raw, u.host, port, true) as SSLSocket).apply {
                    sslParameters = sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
                    startHandshake()
                }
            val path = u.file.ifEmpty { "/" }
            socket.getOutputStream().write(
                "GET $path HTTP/1.0\r\nHost: ${u.host}\r\nUser-Agent: Mozilla/5.0\r\nConnection: close\r\n\r\n"
                    .toByteArray(Charsets.US_ASCII),
            )
            val text = socket.getInputStream().readNBytes(MAX_RESPONSE).toString(Charsets.UTF_8)
            // "HTTP/1.1 204 No Content" splits to "204" at index 1.
            val status = text.substringBefore("\r\n").split(' ').getOrNull(1)?.toIntOrNull()
                ?: throw EOFException("no HTTP status line")
            return Response(status, text.substringAfter("\r\n\r\n", ""))
        }
    }

    /** SOCKS5 greeting without authentication, then CONNECT by domain name. */
    private fun connect(socket: Socket, host: String, port: Int) {
        val out = socket.getOutputStream()
        val input = socket.getInputStream()
        out.write(byteArrayOf(5, 1, 0))
        val hello = input.readNBytes(2)
        if (hello.size < 2 || hello[0].toInt() != 5 || hello[1].toInt() != 0) throw IOException("not a SOCKS5 proxy")
        val name = host.toByteArray(Charsets.US_ASCII)
        out.write(byteArrayOf(5, 1, 0, 3, name.size.toByte()) + name + byteArrayOf((port shr 8).toByte(), port.toByte()))
        val head = input.readNBytes(4)
        if (head.size < 4) throw EOFException("SOCKS5 reply cut short")
        if (head[1].toInt() != 0) throw ProxyRefused(head[1].toInt())
        val rest = when (head[3].toInt()) {
            1 -> 4
            4 -> 16
            else -> input.read()
        }
        input.readNBytes(rest + 2)
    }

    private const val MAX_RESPONSE = 64 * 1024
}
