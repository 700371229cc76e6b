package com.syrelix.vpn.intel

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import android.util.AtomicFile
import android.util.Base64
import com.syrelix.vpn.core.XrayCompatibility
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.net.Pinger
import com.syrelix.vpn.util.LogBuffer
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * Device-local memory of how connections actually behave.
 *
 * Facade only — the logic lives in [QualityRecorder] (event semantics),
 * [ServerRanker] (selection), [ExperienceStore] (estimator) and
 * [PathDiagnosis] (vocabulary). This object adds the ConnectivityManager
 * capture, persistence and wiring around them.
 *
 *  - Profiles: per (transport, carrier operator); the operator is salted
 *    before it becomes part of the profile id.
 *  - Persistence: one AtomicFile JSON with a debounced ~30 s flush. A
 *    missing or corrupt file is ignored and the store starts fresh.
 */
object ConnectionIntel {

    private const val FILE = "connection_experience.json"
    private const val PREFS = "connection_intel"
    private const val SALT_KEY = "profile_salt"
    private const val FLUSH_DELAY_MS = 30_000L
    private const val DIAG_TIMEOUT_MS = 4_000L

    private var app: Context? = null
    private val store = ExperienceStore()
    private val recorder = QualityRecorder(store)
    private val lock = Any()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var flushJob: Job? = null
    private var writes = 0
    private var diagnoses = 0

    // Last auto pick, handed to the ranker as the previous winner.
    private var lastAutoChoice: String? = null

    /**
     * Idempotent: only the first call binds the context and loads the file, so later calls never
     * overwrite in-memory state with what is on disk.
     */
    fun init(context: Context) {
        synchronized(lock) {
            if (app != null) return
            app = context.applicationContext
            try {
                // Reading happens under the lock, so recorder events that arrive during start-up
                // wait until the stored data is merged in.
                val text = atomic().openRead().use { it.readBytes() }.toString(Charsets.UTF_8)
                store.loadJson(JSONObject(text), now())
            } catch (_: Throwable) {
                // missing = first run; corrupt = never imported;
                // either way we start fresh and persistence overwrites
            }
        }
    }

    // --- passive observation --------------------------------------------

    fun onAttempt(attemptId: Long, s: ServerConfig) = mutate {
        recorder.onAttempt(attemptId, s.id, currentProfile(), now())
    }

    fun onConnected(attemptId: Long, s: ServerConfig) = mutate {
        recorder.onConnected(attemptId, s.id, now())
    }

    fun onFailed(attemptId: Long, s: ServerConfig, fault: PathFault) = mutate {
        recorder.onFailed(attemptId, s.id, fault, now())
    }

    /**
     * A cancellation does not schedule a flush; the change reaches disk with the next event that
     * does.
     */
    fun onCancelled(attemptId: Long) = mutate(persist = false) {
        recorder.onCancelled(attemptId)
    }

    fun onDropped(attemptId: Long, s: ServerConfig) = mutate {
        recorder.onDropped(attemptId, s.id, now())
    }

    fun onLatencyResults(tcp: Map<String, Int>, e2e: Map<String, Int>) = mutate {
        val profile = currentProfile()
        val ts = now()
        // TCP-only results are recorded as such; an end-to-end result for
        // the same server takes precedence
        for ((id, ms) in tcp) if (id !in e2e) recorder.onProbe(profile, id, false, ms, ts)
        for ((id, ms) in e2e) recorder.onProbe(profile, id, true, ms, ts)
    }

    // --- advisory reads feeding existing safety logic --------------------

    /** Has this server a meaningful success record on the current profile? */
    fun hadSuccess(s: ServerConfig): Boolean = synchronized(lock) {
        (store.get(currentProfile(), s.id)?.successes ?: 0.0) > 0.05
    }

    /** Consecutive failures of this server on the current profile. */
    fun consecutiveFailures(s: ServerConfig): Int = synchronized(lock) {
        store.get(currentProfile(), s.id)?.consecutiveFailures ?: 0
    }

    // --- selection -------------------------------------------------------

    /**
     * The next server to try, ranked from this profile's experience and
     * fresh ping data. Excluded ids and servers with a compatibility
     * problem are skipped.
     */
    fun bestFor(servers: List<ServerConfig>, exclude: Set<String>): ServerConfig? =
        synchronized(lock) {
            val now = now()
            // Pruning against the current server ids drops stats for servers no longer in the
            // list.
            store.prune(now, servers.mapTo(HashSet()) { it.id })
            val profile = currentProfile()
            val candidates = servers
                .filter { it.id !in exclude && XrayCompatibility.problemOf(it) == null }
                .map { s ->
                    ServerRanker.Candidate(
                        id = s.id,
                        pingMs = s.pingMs,
                        record = store.get(profile, s.id),
                    )
                }
            val winner = ServerRanker.choose(candidates, lastAutoChoice, this.now())
            // A null winner keeps the previous choice, so the ranker still sees the last real
            // pick.
            if (winner != null) lastAutoChoice = winner
            winner?.let { id -> servers.firstOrNull { it.id == id } }
        }

    // --- path forensics entry point --------------------------------------

    /**
     * Classify a start failure from the upstream state, the compatibility
     * scan and DNS/TCP counter-probes, and count the diagnosis.
     */
    suspend fun diagnose(server: ServerConfig, coreError: String?): PathFault =
        withContext(Dispatchers.IO) {
            // Counted before any early return, so every call shows up in the logged total.
            synchronized(lock) { diagnoses++ }
            val phoneNet = hasUpstream()
            val compat = XrayCompatibility.problemOf(server)
            // No upstream or a known incompatibility → no counter-probe traffic.
            if (phoneNet == false || compat != null) {
                return@withContext PathDiagnosis.classify(PathEvidence(phoneNet, compat, coreError))
            }
            // Numeric addresses need no lookup, so resolves stays null (not tested) rather than
            // true. The blocking lookups run on the intel scope, so the timeout ends the wait
            // even while the system resolver is still busy.
            val resolves = if (DnsPolicy.isNumeric(server.address)) null
            else withTimeoutOrNull(DIAG_TIMEOUT_MS) {
                scope.async { runCatching { InetAddress.getByName(server.address) }.isSuccess }.await()
            }
            // TCP counter-probe only when name resolution did not fail.
            val reaches = if (resolves == false) null
            else withTimeoutOrNull(DIAG_TIMEOUT_MS) { scope.async { Pinger.tcpPing(server) != null }.await() }
            PathDiagnosis.classify(
                PathEvidence(phoneNet, null, coreError, dnsResolved = resolves, tcpReachable = reaches),
            )
        }

    // --- internals ---------------------------------------------------------

    private inline fun mutate(persist: Boolean = true, block: () -> Unit) {
        synchronized(lock) {
            // Events before init are dropped; the return also leaves mutate, so no flush is
            // scheduled.
            if (app == null) return
            block()
        }
        if (persist) scheduleFlush()
    }

    private fun scheduleFlush() {
        synchronized(lock) {
            // At most one pending flush: the first mutation starts the 30 s timer and later ones
            // within it share that write.
            if (flushJob?.isActive == true) return
            flushJob = scope.launch {
                delay(FLUSH_DELAY_MS)
                // Let go before the snapshot, so a change made while the file is written
                // schedules a flush of its own.
                synchronized(lock) { flushJob = null }
                flush()
            }
        }
    }

    internal fun flush() {
        // Only pruning and serialization hold the lock; file I/O runs outside it so recorder calls
        // are not blocked by disk.
        val text = synchronized(lock) {
            store.prune(now())
            // Counts write attempts, including ones that fail below.
            writes++
            store.toJson().toString()
        }
        val af = atomic()
        var out: FileOutputStream? = null
        try {
            out = af.startWrite()
            out.write(text.toByteArray(Charsets.UTF_8))
            af.finishWrite(out)
        } catch (_: Throwable) {
            // failWrite discards the partial temp file, leaving the previous file intact.
            out?.let { af.failWrite(it) }
        }
        app?.let { ctx ->
            synchronized(lock) {
                LogBuffer.log(
                    ctx, "intel",
                    "entries=${store.size} writes=$writes" +
                        " observations=${recorder.observations}" +
                        " stale=${recorder.staleRejected} diagnoses=$diagnoses",
                )
            }
        }
    }

    /**
     * Is there any internet-capable, non-VPN upstream? `null` =
     * unknown (no app context yet / API error).
     */
    private fun hasUpstream(): Boolean? = runCatching {
        val cm = app?.getSystemService(ConnectivityManager::class.java) ?: return null
        cm.allNetworks.any { n ->
            cm.getNetworkCapabilities(n)?.run {
                hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            } == true
        }
    }.getOrNull()

    /**
     * Profile id: coarse transport bucket of the best internet-capable,
     * non-VPN network (validated ones first) plus the salted operator when
     * cellular. "unknown" until the app context is present or on error.
     */
    private fun currentProfile(): String = runCatching {
        val ctx = app ?: return "unknown"
        val cm = ctx.getSystemService(ConnectivityManager::class.java) ?: return "unknown"
        val caps = cm.allNetworks
            .mapNotNull { cm.getNetworkCapabilities(it) }
            .filter {
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            }
            .sortedByDescending { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
            .firstOrNull() ?: return "unknown"
        val transport = when {
            // Checked in this order, so a network reporting both Wi-Fi and cellular is filed as
            // Wi-Fi.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkProfiles.Transport.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkProfiles.Transport.CELLULAR
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkProfiles.Transport.ETHERNET
            else -> NetworkProfiles.Transport.OTHER
        }
        val operator = if (transport == NetworkProfiles.Transport.CELLULAR) {
            // Only cellular profiles carry an operator; other transports get one profile per
            // transport.
            ctx.getSystemService(TelephonyManager::class.java)?.networkOperator
        } else null
        NetworkProfiles.id(transport, operator, salt(ctx))
    }.getOrDefault("unknown")

    private fun salt(ctx: Context): ByteArray {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The salt is created once and reused, so profile ids stay stable across restarts; losing
        // the preference makes all stored profiles unreachable.
        prefs.getString(SALT_KEY, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
        val fresh = ByteArray(16)
        SecureRandom().nextBytes(fresh)
        // apply() writes asynchronously; the in-memory preference already holds the value for
        // later calls.
        prefs.edit().putString(SALT_KEY, Base64.encodeToString(fresh, Base64.NO_WRAP)).apply()
        return fresh
    }

    /**
     * Requires init to have run; app is dereferenced with !!.
     */
    private fun atomic(): AtomicFile = AtomicFile(File(app!!.filesDir, FILE))

    private fun now() = System.currentTimeMillis()
}
