/*
 * Keeps at most one AmneziaWG native session per process: start loads the native library once,
 * gives the backend a duplicated tun descriptor plus the userspace config, then protects its
 * sockets, and stop turns it off. The query methods parse the backend's key=value text,
 * synchronizing with start and stop on the object.
 */
package com.syrelix.vpn.core

import android.os.ParcelFileDescriptor
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import org.amnezia.awg.GoBackend

object AwgCore {

    private var loaded = false

    /**
     * Backend session id, or -1 when none; volatile because isRunning reads it without taking the
     * lock.
     */
    @Volatile
    private var handle: Int = -1
    private var previousUp = 0L
    private var previousDown = 0L

    internal fun isHandshakeLine(line: String): Boolean = line.startsWith("last_handshake_time_sec=")

    internal fun parseHandshakeSeconds(line: String): Long? =
        line.substringAfter('=').toLongOrNull()

    fun isAwg(server: ServerConfig?): Boolean = server?.protocol == Protocol.WIREGUARD &&
        server.security == "amneziawg3.1"

    fun isRunning(): Boolean = handle >= 0

    @Synchronized
    fun lastHandshakeSeconds(): Long {
        val current = handle
        if (current < 0) return 0L
        // Takes the newest handshake over all peer lines, and 0 when none parse or the config text
        // is null.
        return GoBackend.awgGetConfig(handle).orEmpty()
            .lineSequence()
            .filter(::isHandshakeLine)
            .mapNotNull(::parseHandshakeSeconds)
            .maxOrNull() ?: 0L
    }

    /** Returns the (up, down) byte counts accumulated since the previous call. */
    @Synchronized
    fun queryTraffic(): Pair<Long, Long> {
        if (handle < 0) return 0L to 0L
        var up = 0L
        var down = 0L
        // Sums every tx_bytes and rx_bytes line, so counters from several peers add up.
        GoBackend.awgGetConfig(handle).orEmpty().lineSequence().forEach { line ->
            if (line.startsWith("tx_bytes=")) {
                up += line.substringAfter('=').toLongOrNull() ?: 0L
            }
            if (line.startsWith("rx_bytes=")) {
                down += line.substringAfter('=').toLongOrNull() ?: 0L
            }
        }
        // Totals are cumulative, so 1500 up after a baseline of 1000 yields 500; a drop yields 0
        // and the lower total becomes the baseline.
        val delta = (up - previousUp).coerceAtLeast(0L) to
            (down - previousDown).coerceAtLeast(0L)
        previousUp = up
        previousDown = down
        return delta
    }

    @Synchronized
    fun start(
        tun: ParcelFileDescriptor,
        userspace: String,
        protect: (Int) -> Boolean,
    ) {
        check(handle < 0) { "AWG session already exists" }
        if (!loaded) {
            // A host without the native library (a JVM) sets syrelix.awg.native=false.
            if (System.getProperty("syrelix.awg.native") != "false") System.loadLibrary("wg-go")
            loaded = true
        }
        require("private_key=" in userspace && "public_key=" in userspace)
        // The duplicate is detached so its raw fd passes to the backend while tun itself stays
        // with the caller.
        val duplicate = ParcelFileDescriptor.dup(tun.fileDescriptor)
        val next = GoBackend.awgTurnOn("syrelix", duplicate.detachFd(), userspace)
        check(next >= 0) { "AmneziaWG native activation failed" }
        // handle is set before the sockets are protected so stop() can tear the session down if
        // protection fails.
        handle = next
        previousUp = 0
        previousDown = 0
        listOf(
            GoBackend.awgGetSocketV4(next),
            GoBackend.awgGetSocketV6(next),
        ).filter { it >= 0 }.forEach { socket ->
            if (!protect(socket)) {
                stop()
                error("AWG transport socket protection failed")
            }
        }
    }

    @Synchronized
    fun stop() {
        val current = handle
        handle = -1
        previousUp = 0
        previousDown = 0
        if (current >= 0) {
            GoBackend.awgTurnOff(current)
        }
    }
}
