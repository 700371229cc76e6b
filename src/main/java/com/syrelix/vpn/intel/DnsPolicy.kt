package com.syrelix.vpn.intel

import java.net.URI

/**
 * DNS settings validation: catches a bootstrap resolver that would loop back into the device
 * or the tunnel, and remote addresses that are not usable.
 */
object DnsPolicy {

    enum class Issue(val fatal: Boolean, val fa: String) {
        BOOTSTRAP_NOT_NUMERIC(true, "آدرس راه‌انداز DNS معتبر نیست."),
        BOOTSTRAP_LOOPS(true, "راه‌انداز DNS به خود دستگاه یا تونل اشاره می‌کند و حلقه ایجاد می‌شود."),
        DOH_NOT_HTTPS(true, "آدرس DoH باید با https:// شروع شود."),
        REMOTE_INVALID(true, "آدرس DNS معتبر نیست."),
        /** Not fatal: the remote is a hostname rather than a literal IP. */
        REMOTE_HOSTNAME(false, ""),
        /** Not fatal: an IPv6 bootstrap while IPv6 is not tunnelled. */
        BOOTSTRAP_IPV6_NOT_TUNNELLED(false, ""),
    }

    /**
     * Validate a DNS setup and return the issues found, bootstrap first.
     *
     *  - the bootstrap address must be a literal IP and must not be loopback (`127.x`, `::1`),
     *    unspecified (`0.0.0.0`, `::`) or [tunAddress]; an IPv6 bootstrap is flagged when
     *    [ipv6Tunnelled] is false;
     *  - a remote starting with `http` must be an `https://` URL with a host;
     *  - a literal IP remote must not be `127.x` or [tunAddress];
     *  - a hostname remote is reported as a non-fatal issue; anything else is invalid.
     */
    fun check(
        remote: String,
        bootstrap: String,
        tunAddress: String = "",
        ipv6Tunnelled: Boolean = true,
    ): List<Issue> {
        val issues = mutableListOf<Issue>()
        val boot = bootstrap.trim()
        if (!isNumeric(boot)) {
            issues += Issue.BOOTSTRAP_NOT_NUMERIC
        } else if (boot.startsWith("127.") || boot == "0.0.0.0" || boot == "::1" || boot == "::" ||
            boot == tunAddress
        ) {
            issues += Issue.BOOTSTRAP_LOOPS
        } else if (isIpv6(boot) && !ipv6Tunnelled) {
            issues += Issue.BOOTSTRAP_IPV6_NOT_TUNNELLED
        }
        val rem = remote.trim()
        when {
            rem.startsWith("http") -> {
                val uri = runCatching { URI(rem) }.getOrNull()
                if (uri == null || !uri.scheme.equals("https", true) || uri.host.isNullOrBlank()) {
                    issues += Issue.DOH_NOT_HTTPS
                }
            }
            isNumeric(rem) -> if (rem.startsWith("127.") || rem == tunAddress) {
                issues += Issue.REMOTE_INVALID
            }
            HOSTNAME.matches(rem) -> issues += Issue.REMOTE_HOSTNAME
            else -> issues += Issue.REMOTE_INVALID
        }
        return issues
    }

    /** True when the string is a literal IPv4 or IPv6 address (no network access). */
    fun isNumeric(host: String): Boolean =
        IPV4.matches(host) || isIpv6(host)

    fun isIpv4(host: String): Boolean = IPV4.matches(host)

    /**
     * Strict-enough IPv6 literal check: hex groups separated by colons, at most one `::`,
     * optional trailing dotted-quad.
     */
    fun isIpv6(host: String): Boolean {
        if (host.isEmpty() || host.length > 45) return false
        if (host.count { it == ':' } < 2) return false
        if (host.indexOf("::") != host.lastIndexOf("::") || host.contains(":::")) return false
        // Trailing dotted-quad (::ffff:192.0.2.1): validate the v4 tail, treat as 2 groups.
        var rest = host
        var v4tail = false
        val lastColon = rest.lastIndexOf(':') + 1
        if (rest.substring(lastColon).contains('.')) {
            if (!isIpv4(rest.substring(lastColon))) return false
            v4tail = true
            rest = rest.substring(0, lastColon) + "0" // placeholder group
        }
        val compressed = rest.contains("::")
        if (!compressed && (rest.startsWith(":") || rest.endsWith(":"))) return false
        val parts = if (compressed) {
            rest.split("::", limit = 2).filter { it.isNotEmpty() }.flatMap { it.split(':') }
        } else {
            rest.split(':')
        }
        for (p in parts) {
            if (p.isEmpty() || p.length > 4 || !p.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) {
                return false
            }
        }
        val total = parts.size + (if (v4tail) 1 else 0)
        return if (compressed) total <= 7 else total == 8
    }

    private val IPV4 = Regex("")
    private val HOSTNAME = Regex("")
}
