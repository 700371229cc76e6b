package com.syrelix.vpn.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** Health check for the AWG tunnel, run over the VPN Network itself. */
object AwgHealthProbe {

    /** HTTPS reachability through the tunnel Network: resolve a public IPv4 address (not
     *  loopback, link-local or site-local) directly, open a raw TLS socket bound to the Network
     *  with SNI + cert validation, and require a literal 204 — any other status counts as a
     *  failure. */
    suspend fun check(context: Context): ProxyHealthProbe.Verdict = withContext(Dispatchers.IO) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        // The first VPN-transport Network is the tunnel; without one there is nothing to probe
        // through.
        val network = cm.allNetworks.firstOrNull {
            cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        } ?: return@withContext ProxyHealthProbe.Verdict.LOCAL_PROXY_DOWN
        // any() stops at the first 204, so the second URL is tried only after the first fails.
        // The system properties syrelix.awg.probe.url1/url2 replace the two addresses for a run.
        val ok = listOf(System.getProperty("syrelix.awg.probe.url1", "https://cp.cloudflare.com/generate_204"),
                        System.getProperty("syrelix.awg.probe.url2", "https://www.gstatic.com/generate_204")).any { url ->
            ensureActive()
            runCatching {
                val uri = java.net.URL(url)
                // Resolving through the Network sends DNS over the tunnel; first() throws when no
                // public IPv4 exists, which runCatching turns into false.
                val host = network.getAllByName(uri.host)
                    .first { it is java.net.Inet4Address && !it.isLoopbackAddress &&
                             !it.isLinkLocalAddress && !it.isSiteLocalAddress }
                java.net.Socket().use { raw ->
                    network.bindSocket(raw)
                    raw.connect(java.net.InetSocketAddress(host, 443), 4000)
                    raw.soTimeout = 4000
                    val factory = javax.net.ssl.SSLSocketFactory.getDefault()
                        as javax.net.ssl.SSLSocketFactory
                    // autoClose = true, so closing tls also closes raw.
                    val tls = factory.createSocket(raw, uri.host, 443, true)
                        as javax.net.ssl.SSLSocket
                    tls.use {
                        val params = it.sslParameters
                        // A layered socket does no hostname check by default; this turns on
                        // certificate name verification.
                        params.endpointIdentificationAlgorithm = "HTTPS"
                        params.serverNames = listOf(
                            javax.net.ssl.SNIHostName(uri.host))
                        it.sslParameters = params
                        it.startHandshake()
                        it.outputStream.write(
                            ("GET ${uri.path} HTTP/1.1\r\nHost: ${uri.host}\r\n" +
                             "Connection: close\r\n\r\n").toByteArray(Charsets.US_ASCII))
                        // "HTTP/1.1 204 No Content" splits to "204" at index 1.
                        val status = it.inputStream.bufferedReader(Charsets.US_ASCII)
                            .readLine()?.split(' ')?.getOrNull(1)
                        status == "204"
                    }
                }
            }.getOrDefault(false)
        }
        // This runs outside runCatching, so a cancelled probe throws instead of reporting
        // TRANSPORT_FAILED.
        ensureActive()
        if (ok) ProxyHealthProbe.Verdict.HEALTHY else ProxyHealthProbe.Verdict.TRANSPORT_FAILED
    }
}
