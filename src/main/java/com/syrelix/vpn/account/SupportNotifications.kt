/*
 * Notifies the user of support replies. schedule registers a periodic JobScheduler job whose
 * service, SupportNotificationJob, calls check on an IO coroutine. check returns early when there
 * is no session; otherwise captureUnread fetches the ticket list and posts one notification per
 * unread ticket whose updated value differs from the one stored in private preferences. dismiss
 * and clear remove notifications by ticket id, and clear also cancels the job and forgets the
 * stored values.
 */
package com.syrelix.vpn.account

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Notifies support replies: a periodic job polls the ticket list and posts one notification per
 * ticket whose unread reply has not been notified yet.
 */
object SupportNotifications {
    /**
     * schedule, clear and the pending-job check all use this id, so they refer to the same job.
     */
    const val JOB_ID = 4102
    const val EXTRA_TICKET = "support_ticket"
    private const val CHANNEL = "support"
    /**
     * A notification is identified by its ticket id as tag together with this id, so a ticket
     * replaces only its own notification.
     */
    private const val NOTIFICATION_ID = 4102
    /**
     * Preferences file that maps each notified ticket id to the updated value it was notified for.
     */
    private const val SEEN = "support-notifications"

    /** Schedules the polling job every 15 minutes on any network, unless it is already pending. */
    fun schedule(context: Context) {
        val scheduler = context.getSystemService(JobScheduler::class.java) ?: return
        // An already pending job is left alone, so calling schedule repeatedly does not restart
        // its period.
        if (scheduler.getPendingJob(JOB_ID) != null) return
        // Fifteen minutes is the shortest periodic interval JobScheduler allows.
        scheduler.schedule(
            JobInfo.Builder(JOB_ID, ComponentName(context, SupportNotificationJob::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(15 * 60_000L)
                .build(),
        )
    }

    /** Polls with a fresh [ControlApi]; without a session there is nothing to ask. */
    suspend fun check(context: Context) {
        val api = ControlApi(context)
        // A signed-out check returns without any network call.
        if (api.hasSession()) captureUnread(context, api)
    }

    /** Posts a notification for each unread ticket whose latest update was not notified before. */
    suspend fun captureUnread(context: Context, api: ControlApi) {
        val seen = context.getSharedPreferences(SEEN, Context.MODE_PRIVATE)
        for (ticket in objects(api.array("/v1/support/tickets"))) {
            if (!ticket.optBoolean("unread")) continue
            val id = ticket.getString("id")
            val updated = ticket.optLong("updated")
            // Long.MIN_VALUE marks a ticket not seen before. Example: stored 1800 and updated 1800
            // is skipped, while updated 1900 posts again and stores 1900. A ticket without updated
            // reads as 0.
            if (seen.getLong(id, Long.MIN_VALUE) == updated) continue
            post(context, id, ticket.optString("subject"))
            // The value is stored only after post returns, so a ticket whose post throws is tried
            // again on the next poll.
            seen.edit().putLong(id, updated).apply()
        }
    }

    /** Removes the notification of [ticketId], once the ticket has been read. */
    fun dismiss(context: Context, ticketId: String) {
        // Tag and id must match those used by post, or the notification stays.
        context.getSystemService(NotificationManager::class.java)?.cancel(ticketId, NOTIFICATION_ID)
    }

    /** On sign-out: stops polling, removes every support notification and forgets what was seen. */
    fun clear(context: Context) {
        context.getSystemService(JobScheduler::class.java)?.cancel(JOB_ID)
        val seen = context.getSharedPreferences(SEEN, Context.MODE_PRIVATE)
        // Every notified ticket id is a key in seen, so dismissing each key removes all posted
        // support notifications before the values are forgotten.
        seen.all.keys.forEach { dismiss(context, it) }
        seen.edit().clear().apply()
    }

    private fun post(context: Context, ticketId: String, subject: String) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // Creating a channel that already exists keeps the user's settings for it, so this runs on
        // every post.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "پشتیبانی", NotificationManager.IMPORTANCE_DEFAULT))
        // Without a launch intent, open is null and the notification has no tap action.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            // Using the ticket id's hash as request code gives each ticket its own PendingIntent,
            // and FLAG_UPDATE_CURRENT refreshes its ticket extra.
            PendingIntent.getActivity(
                context, ticketId.hashCode(), it.putExtra(EXTRA_TICKET, ticketId),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }
        manager.notify(
            ticketId, NOTIFICATION_ID,
            Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("پاسخ تازه از پشتیبانی")
                .setContentText(subject)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build(),
        )
    }
}

/** Runs [SupportNotifications.check] off the main thread for the scheduled job. */
class SupportNotificationJob : JobService() {
    /**
     * Kept so onStopJob can cancel the running check.
     */
    private var work: Job? = null

    override fun onStartJob(params: JobParameters): Boolean {
        work = CoroutineScope(Dispatchers.IO).launch {
            // runCatching absorbs any failure, so jobFinished is still called. false asks for no
            // retry beyond the periodic schedule.
            runCatching { SupportNotifications.check(applicationContext) }
            jobFinished(params, false)
        }
        // true tells the scheduler that work continues after this returns, until jobFinished is
        // called.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        work?.cancel()
        // true asks the scheduler to run the job again later.
        return true
    }
}
