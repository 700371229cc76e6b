package com.syrelix.vpn.intel

/**
 * Advice-only MTU guard: it never rewrites the configured value itself.
 * Range 1280..1500; 0 = auto (1500 on WiFi/ethernet, 1400 on cellular);
 * values > 1400 on cellular get a warning.
 */
object MtuAdvisor {

    const val MIN = 1280
    const val MAX = 1500
    const val CELLULAR_AUTO = 1400

    enum class Advice(val fa: String) {
        CLAMPED("\u0645\u0642\u062f\u0627\u0631 MTU \u062e\u0627\u0631\u062c \u0627\u0632 \u0628\u0627\u0632\u0647\u0654 \u06f1\u06f2\u06f8\u06f0 \u062a\u0627 \u06f1\u06f5\u06f0\u06f0 \u0628\u0648\u062f \u0648 \u0645\u062d\u062f\u0648\u062f \u0634\u062f."),
        CELLULAR_HIGH("\u0631\u0648\u06cc \u062f\u0627\u062f\u0647\u0654 \u0647\u0645\u0631\u0627\u0647\u060c MTU \u0628\u0631\u0627\u0628\u0631 \u06f1\u06f5\u06f0\u06f0 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a \u0628\u0627\u0639\u062b \u06a9\u0646\u062f\u06cc \u0634\u0648\u062f\u061b \u06f1\u06f4\u06f0\u06f0 \u06cc\u0627 \u00ab\u062e\u0648\u062f\u06a9\u0627\u0631\u00bb \u0631\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f."),
    }

    /** Human-facing advice for a config value (no persistence, no mutation). */
    fun advise(configured: Int, isCellular: Boolean): Advice? = when {
        // 0 means auto and never draws advice, though it lies outside MIN..MAX.
        configured == 0 -> null
        // Out-of-range wins over the cellular warning, e.g. 1600 on cellular gives CLAMPED, not
        // CELLULAR_HIGH.
        configured !in MIN..MAX -> Advice.CLAMPED
        // 1401..1500 on cellular only warns; effective still uses the configured value.
        isCellular && configured > CELLULAR_AUTO -> Advice.CELLULAR_HIGH
        else -> null
    }

    /** The effective MTU: auto for 0, otherwise the configured value clamped to MIN..MAX. */
    fun effective(configured: Int, isCellular: Boolean): Int =
        if (configured == 0) {
            auto(isCellular)
        } else {
            // e.g. 9000 becomes 1500, and 576 or any negative value becomes 1280.
            configured.coerceIn(MIN, MAX)
        }

    /** "auto" value for the current transport. */
    fun auto(isCellular: Boolean): Int = if (isCellular) CELLULAR_AUTO else MAX
}
