/*
 * Moves the account to this device. It marks the model busy, asks the API to replace the pending
 * device using the password, then polls that device's status once a second until it is ACTIVE or
 * 75 seconds pass. On success it clears the pending device, sets a success notice and reloads. The
 * finally block resets busy in every case.
 */
package com.syrelix.vpn.account

import android.os.SystemClock
import kotlinx.coroutines.delay

internal class ReplaceDeviceCoroutine(
    private val model: AccountViewModel,
    private val password: String,
) {
    suspend fun execute() {
        // Returns without touching state when no replacement device is pending, so busy is never
        // set.
        val deviceId = model.replacementDevice ?: return
        // busy goes up before the first network call, so the replace button stays disabled for the
        // whole transfer.
        model.update { it.withTransferStarted() }
        try {
            // A failure here propagates out of execute. replacementDevice is kept and only the
            // finally block runs.
            model.api.replaceDevice(deviceId, password)
            // Poll the device status for up to 75 seconds until the transfer is active.
            val deadline = SystemClock.elapsedRealtime() + 75_000
            while (true) {
                val status = model.api.objectCall("GET", "/v1/devices/$deviceId/status")
                if (status.optString("state") == "ACTIVE") break
                // The deadline is checked after each status read, so a device that turns ACTIVE on
                // the last poll still succeeds. Otherwise error() throws an IllegalStateException.
                if (SystemClock.elapsedRealtime() >= deadline) {
                    error("DEVICE_TRANSFER_PENDING")
                }
                // If each status read returned at once, the polls would fall at 0, 1, …, 75
                // seconds, and the read at 75 would reach the deadline: 76 reads before the error.
                delay(1000)
            }
            // Cleared only on success, so a failed or timed-out transfer can be retried.
            model.replacementDevice = null
            model.update { it.withTransferSucceeded() }
            // The reload runs after the success notice, still inside try, so busy is cleared only
            // once load returns or throws.
            model.load()
        } finally {
            // Resets busy on success, failure and cancellation alike.
            model.update { it.withTransferCleared() }
        }
    }
}

internal fun AccountState.withTransferStarted(): AccountState =
    copy(
        busy = true,
    )

internal fun AccountState.withTransferCleared(): AccountState =
    copy(
        busy = false,
    )

/**
 * Replaces any earlier info with the success notice and turns deviceReplacement off.
 */
internal fun AccountState.withTransferSucceeded(): AccountState =
    copy(
        info = "\u062d\u0633\u0627\u0628 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0628\u0647 \u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647 \u0645\u0646\u062a\u0642\u0644 \u0634\u062f.",
        deviceReplacement = false,
    )
