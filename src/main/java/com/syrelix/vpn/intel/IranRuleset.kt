package com.syrelix.vpn.intel

/**
 * Curated rules for Iranian hosts, written in a small routing-rule grammar:
 * `regexp:<re>`, `domain:<host>`, `full:<host>`.
 *
 * `regexp` matches anywhere in the host, `domain` matches the host itself and its
 * subdomains, `full` matches the host exactly.
 */
object IranRuleset {

    const val VERSION: Int = 2

    val RULES: List<String> = listOf(
        // Entire Iranian ccTLD - matches every *.ir host.
        "regexp:\\.ir$",
        // Well-known Iranian services outside the .ir ccTLD.
        "domain:aparat.com",
        "domain:digikala.com",
        "domain:filimo.com",
        "domain:varzesh3.com",
        "domain:blogfa.com",
        "domain:tgju.org",
        "domain:zarinpal.com",
        "domain:snapp.market",
        "domain:torob.com",
        "domain:basalam.com",
        "domain:eitaa.com",
        "domain:bale.ai",
        "domain:arvancloud.com",
        "domain:parspack.com",
        "domain:iranserver.com",
    )

    /** true when [host] matches any rule. */
    fun matches(host: String, rules: List<String> = RULES): Boolean {
        // Lowercasing and dropping the trailing root dot make "Aparat.COM." match the same rules
        // as "aparat.com"; rule values must already be lowercase, which validate enforces.
        val h = host.lowercase().trimEnd('.')
        // An empty host matches nothing, even a regexp that would match the empty string.
        if (h.isEmpty()) return false
        for (rule in rules) {
            // A rule with no ':' yields the whole rule as both kind and value.
            val kind = rule.substringBefore(':')
            val value = rule.substringAfter(':')
            // The regexp is compiled on every call and an invalid pattern throws here. The domain
            // check needs a dot boundary, so "notaparat.com" does not match "domain:aparat.com".
            val hit = when (kind) {
                "regexp" -> Regex(value).containsMatchIn(h)
                "domain" -> h == value || h.endsWith(".$value")
                "full" -> h == value
                else -> false
            }
            // The first hit returns, so rule order changes only speed, not the result.
            if (hit) return true
        }
        return false
    }

    /** Validation errors for a rule set; empty means structurally sound. */
    fun validate(rules: List<String> = RULES): List<String> {
        val errors = mutableListOf<String>()
        for (rule in rules) {
            val kind = rule.substringBefore(':')
            val value = rule.substringAfter(':')
            when {
                // Checked first, so "regexp:" is reported as empty rather than compiled.
                value.isBlank() -> errors += "empty rule: $rule"
                kind == "regexp" -> if (runCatching { Regex(value) }.isFailure) {
                    errors += "bad regexp: $rule"
                }
                // Rejects uppercase, a leading dot, no dot, or any character other than letters,
                // digits, '.' and '-'. isLetterOrDigit also accepts non-ASCII letters.
                kind == "domain" || kind == "full" ->
                    if (value.lowercase() != value || !value.contains('.') || value.startsWith('.') ||
                        !value.all { it.isLetterOrDigit() || it == '.' || it == '-' }
                    ) errors += "bad domain: $rule"
                else -> errors += "unknown rule type: $rule"
            }
        }
        return errors
    }
}
