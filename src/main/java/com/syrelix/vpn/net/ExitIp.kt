package com.syrelix.vpn.net

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The tunnel's exit address, as an IP-info service sees it through the core's SOCKS port. */
object ExitIp {
    data class Info(val ip: String, val country: String?)

    /** The IP-info address; the system property `syrelix.exitip.url` replaces it for a run. */
    private const val INFO_URL = "https://ipinfo.io/json"
    private const val TIMEOUT_MS = 8_000

    /** null when the fetch fails or the answer names no IP. */
    suspend fun fetch(socksPort: Int): Info? = withContext(Dispatchers.IO) {
        runCatching {
            val response = SocksHttp.get(socksPort, System.getProperty("syrelix.exitip.url", INFO_URL), TIMEOUT_MS)
            if (response.status != 200) return@runCatching null
            val json = JSONObject(response.body)
            val ip = json.optString("ip")
            if (ip.isBlank()) null else Info(ip, json.optString("country").ifBlank { null })
        }.getOrNull()
    }
}
