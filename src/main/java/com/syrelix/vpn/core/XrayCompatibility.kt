package com.syrelix.vpn.core

import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig

/**
 * تعیین می‌کند که یک کانفیگ در هستهٔ Xray این نسخه اجرا می‌شود یا نه،
 * و اگر نه، دلیلش را به‌صورت متن قابل نمایش برمی‌گرداند.
 */
object XrayCompatibility {

    sealed interface Result {
        data object Supported : Result
        data class Unsupported(val reason: String) : Result
        data class Malformed(val reason: String) : Result
    }

    /** ترابردهایی که هستهٔ Xray اجرا می‌کند. */
    val RUNTIME_NETWORKS: Set<String> = setOf("tcp", "ws", "grpc", "httpupgrade", "xhttp")

    /** ترابردهایی که هسته می‌شناسد ولی برنامه هنوز پشتیبانی‌شان نمی‌کند. */
    val GENERATOR_MISSING_NETWORKS: Set<String> = setOf("kcp")

    /** ترابردهایی که از هستهٔ Xray حذف شده‌اند. */
    val REMOVED_FROM_RUNTIME: Set<String> = setOf("http")

    /** لایه‌های امنیتی که هسته اجرا می‌کند. */
    val SECURITY_LAYERS: Set<String> = setOf("none", "tls", "reality")

    /** پروتکل‌هایی که هستهٔ Xray این نسخه اجرا می‌کند. */
    val PROTOCOLS: Set<Protocol> = setOf(
        Protocol.VLESS,
        Protocol.VMESS,
        Protocol.TROJAN,
        Protocol.SHADOWSOCKS,
        Protocol.SOCKS,
        Protocol.HTTP,
    )

    /** فقط شبکه‌هایی که هسته روی آنها به‌صورت REALITY کار می‌کند. */
    private val REALITY_NETWORKS: Set<String> = setOf("tcp", "grpc", "xhttp")

    /** متن مشکل کانفیگ، یا null اگر کانفیگ پشتیبانی شود. */
    fun problemOf(s: ServerConfig): String? = when (val result = validate(s)) {
        Result.Supported -> null
        is Result.Unsupported -> result.reason
        is Result.Malformed -> "کانفیگ ناقص است: ${result.reason}"
    }

    /**
     * کانفیگ را به ترتیب از نظر پروتکل، آدرس، پورت، ترابرد، لایهٔ امنیتی،
     * اطلاعات احراز هویت، REALITY و flow بررسی می‌کند.
     */
    fun validate(s: ServerConfig): Result {
        // Checks run in a fixed order and the first failure is returned, so a config with several
        // problems reports only the earliest one.
        if (s.protocol !in PROTOCOLS) {
            return Result.Unsupported(
                "پروتکل ${s.protocol.label} در هستهٔ Xray این نسخه اجرا نمی‌شود.",
            )
        }

        if (s.address.isBlank()) {
            return Result.Malformed("آدرس سرور خالی است.")
        }

        // Port 0 and negative values fall outside 1..65535 and are rejected as Malformed.
        if (s.port !in 1..65_535) {
            return Result.Malformed("پورت ${s.port} معتبر نیست.")
        }

        // Set checks use the normalized name, but the messages below show the raw s.network so
        // users see what their config says.
        val normalizedNetwork = XrayConfig.normalizeNetwork(s.network)
        // The removed and missing checks run before the RUNTIME_NETWORKS check to give a specific
        // message, since "http" and "kcp" are not in RUNTIME_NETWORKS either.
        if (normalizedNetwork in REMOVED_FROM_RUNTIME) {
            return Result.Unsupported(
                "ترابرد HTTP/2 (h2) از هستهٔ Xray حذف شده است؛ " +
                    "از فروشنده نسخهٔ XHTTP همین کانفیگ را بخواهید.",
            )
        }
        if (normalizedNetwork in GENERATOR_MISSING_NETWORKS) {
            return Result.Unsupported(
                "ترابرد $normalizedNetwork هنوز در منفذ پشتیبانی نمی‌شود.",
            )
        }
        if (normalizedNetwork !in RUNTIME_NETWORKS) {
            return Result.Unsupported(
                "ترابرد «${s.network}» در هستهٔ Xray پشتیبانی نمی‌شود.",
            )
        }

        // A blank security value counts as "none", and matching ignores case, so "TLS" passes.
        val security = s.security.lowercase().ifBlank { "none" }
        if (security !in SECURITY_LAYERS) {
            return Result.Unsupported(
                "لایهٔ امنیتی «${s.security}» پشتیبانی نمی‌شود.",
            )
        }

        // SOCKS and HTTP have no credential requirement here.
        when (s.protocol) {
            Protocol.VLESS, Protocol.VMESS -> {
                if (s.uuid.isBlank()) {
                    return Result.Malformed("شناسهٔ کاربر (UUID) خالی است.")
                }
            }
            Protocol.TROJAN, Protocol.SHADOWSOCKS -> {
                if (s.password.isBlank()) {
                    return Result.Malformed("رمز عبور کانفیگ خالی است.")
                }
            }
            else -> Unit
        }

        // The key is checked before the network, so REALITY on ws with no pbk reports Malformed
        // rather than Unsupported.
        if (security == "reality") {
            if (s.publicKey.isBlank()) {
                return Result.Malformed("کلید عمومی REALITY (pbk) خالی است.")
            }
            if (normalizedNetwork !in REALITY_NETWORKS) {
                return Result.Unsupported(
                    "REALITY روی ترابرد $normalizedNetwork کار نمی‌کند.",
                )
            }
        }

        // Any flow containing "vision" in any case matches, and it needs both a TLS or REALITY
        // layer and tcp.
        if (s.flow.contains("vision", ignoreCase = true)) {
            if (security == "none") {
                return Result.Malformed(
                    "flow نوع Vision بدون TLS یا REALITY کار نمی‌کند.",
                )
            }
            if (normalizedNetwork != "tcp") {
                return Result.Malformed("flow نوع Vision فقط روی TCP کار می‌کند.")
            }
        }

        return Result.Supported
    }
}
