/*
 * Records one subscription and the results of its last fetch. Its derived properties turn the
 * header's usage and expiry values into figures the app can display.
 */
package com.syrelix.vpn.data.model

import java.util.UUID

/**
 * A subscription URL and what its last fetch reported. The usage fields come from the
 * `subscription-userinfo` header; [expireAt] is in epoch seconds, 0 when the provider sends none.
 * Its servers are the ones whose `group` is this [id].
 */
data class Subscription(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val url: String = "",
    val enabled: Boolean = true,
    val serverCount: Int = 0,
    val uploadBytes: Long = 0,
    val downloadBytes: Long = 0,
    val totalBytes: Long = 0,
    val expireAt: Long = 0,
    /** Epoch milliseconds of the last successful fetch; 0 before the first. */
    val lastUpdated: Long = 0,
    val lastError: String? = null,
) {
    val usedBytes: Long get() = uploadBytes + downloadBytes

    /**
     * Never negative: 10 GB total with 12 GB used gives 0, and so does a provider that sends no
     * total.
     */
    val remainingBytes: Long get() = (totalBytes - usedBytes).coerceAtLeast(0)

    /** Whole days left until [expireAt], rounded up and never below 0; null without an expiry. */
    val remainingDays: Int?
        get() = if (expireAt <= 0) null
        else ((expireAt * 1000 - System.currentTimeMillis() + DAY_MS - 1) / DAY_MS).coerceAtLeast(0).toInt()

    private companion object {
        // expireAt is multiplied by 1000 first because it is in seconds. Adding DAY_MS - 1 rounds
        // up, so 1.5 days left shows as 2, and any time past expiry shows as 0.
        const val DAY_MS = 86_400_000L
    }
}
