package com.syrelix.vpn.net

import java.io.EOFException
import java.net.ConnectException
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Health of the tunnel as seen through the core's local SOCKS port. */
object ProxyHealthProbe {
    enum class Verdict {
        HEALTHY,
        /** Neither healthy nor a clear failure. */
        INCONCLUSIVE,
        /** The local SOCKS port refuses. */
        LOCAL_PROXY_DOWN,
        /** The proxy could not reach the target. */
        TRANSPORT_FAILED,
        /** Something answered in the target's place (block page, captive portal). */
        INTERCEPTED,
    }

    data class Result(val verdict: Verdict)

    /** The generate_204 address; the system property `syrelix.probe.url` replaces it for a run. */
    private const val PROBE_URL = "https://cp.cloudflare.com/generate_204"
    private const val TIMEOUT_MS = 8_000

    /** Fetches the generate_204 page through SOCKS5 on 127.0.0.1:[socksPort]; only a literal 204 is healthy. */
    suspend fun check(socksPort: Int): Result = withContext(Dispatchers.IO) {
        val verdict = try {
            val status = SocksHttp.get(socksPort, System.getProperty("syrelix.probe.url", PROBE_URL), TIMEOUT_MS).status
            if (status == 204) Verdict.HEALTHY else Verdict.INTERCEPTED
        } catch (e: ConnectException) {
            Verdict.LOCAL_PROXY_DOWN
        } catch (e: SocksHttp.ProxyRefused) {
            Verdict.TRANSPORT_FAILED
        } catch (e: EOFException) {
            // The core accepts CONNECT before dialling out, so a failed transport shows as a closed connection.
            Verdict.TRANSPORT_FAILED
        } catch (e: SocketException) {
            Verdict.TRANSPORT_FAILED
        } catch (e: Exception) {
            Verdict.INCONCLUSIVE
        }
        Result(verdict)
    }

    suspend fun isHealthy(socksPort: Int): Boolean = check(socksPort).verdict == Verdict.HEALTHY
}
