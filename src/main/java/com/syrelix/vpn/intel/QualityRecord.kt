package com.syrelix.vpn.intel

/** An exponentially-weighted history for one (server, profile) pair. */
data class QualityRecord(
    val successes: Double = 0.0,
    val failures: Double = 0.0,
    val latencyMs: Double? = null,
    val connectMs: Double? = null,
    val consecutiveFailures: Int = 0,
    val updatedAt: Long = 0L,
)
