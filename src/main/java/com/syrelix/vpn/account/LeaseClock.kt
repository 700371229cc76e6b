/*
 * Returns the request start time plus the lease lifetime minus 3 seconds, clamped to 0–55 seconds
 * and converted to milliseconds.
 */
package com.syrelix.vpn.account

object LeaseClock {
    fun deadline(
        serverTime: Long,
        expires: Long,
        requestStartedElapsed: Long,
    ): Long = requestStartedElapsed + (expires - serverTime - 3).coerceIn(0, 55) * 1000
}
