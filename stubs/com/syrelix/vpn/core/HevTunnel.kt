// Stand-in for hev-socks5-tunnel (tun2socks, a native library that can't be had here): writes the YAML config
// the native side would be given into the app's files dir and records the start; it moves no packets.
package com.syrelix.vpn.core

import android.content.Context
import java.io.File

object HevTunnel {
    @Volatile
    var isRunning: Boolean = false
        private set

    @Synchronized
    fun start(context: Context, tunFd: Int, socksPort: Int, mtu: Int, ipv6: Boolean) {
        // tunFd goes unread, where hev-socks5-tunnel moves packets through the TUN descriptor it
        // is given.
        File(context.filesDir, "hev-socks5-tunnel.yaml").writeText(
            """
            |tunnel:
            |  mtu: $mtu
            |  ipv4: 198.18.0.1
            |${if (ipv6) "  ipv6: 'fc00::1'\n" else ""}socks5:
            |  port: $socksPort
            |  address: 127.0.0.1
            |  udp: 'udp'
            |""".trimMargin(),
        )
        isRunning = true
    }

    @Synchronized
    fun stop() {
        isRunning = false
    }
}
