/*
 * Runs the support-notification check with the application context, discarding any failure or
 * result.
 */
package com.syrelix.vpn.account

import android.app.Application

private class LoadNotificationsAction(private val model: AccountViewModel) {
    suspend operator fun invoke() {
        runCatching { SupportNotifications.check(model.getApplication<Application>()) }
    }
}
