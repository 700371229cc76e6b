/*
 * The lower-cased constant name is also the protocol string XrayConfig writes, so renaming a
 * constant changes the generated config.
 */
package com.syrelix.vpn.data.model

/** A server's protocol; [label] is what the user sees. Stored by name (see ServerCodec). */
enum class Protocol(val label: String) {
    VLESS("VLESS"),
    VMESS("VMess"),
    TROJAN("Trojan"),
    SHADOWSOCKS("Shadowsocks"),
    SOCKS("SOCKS"),
    HTTP("HTTP"),
    WIREGUARD("WireGuard"),
    UNKNOWN("?"),
}
