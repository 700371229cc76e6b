package com.syrelix.vpn.work

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.SubscriptionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Keeps the periodic subscription update job in line with the auto-update settings. */
object SubscriptionWorkScheduler {
    const val JOB_ID = 4101

    /** Schedules the job every `subUpdateHours` hours on any network, or cancels it when auto-update is off. */
    fun sync(context: Context) {
        val scheduler = context.getSystemService(JobScheduler::class.java)!!
        val prefs = Prefs(context)
        if (!prefs.subAutoUpdate) {
            scheduler.cancel(JOB_ID)
            return
        }
        val period = prefs.subUpdateHours * 3_600_000L
        if (scheduler.getPendingJob(JOB_ID)?.intervalMillis == period) return
        scheduler.schedule(
            JobInfo.Builder(JOB_ID, ComponentName(context, SubscriptionUpdateJob::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(period)
                .build(),
        )
    }
}

/** Runs [SubscriptionRepository.autoUpdateIfDue] off the main thread for the scheduled job. */
class SubscriptionUpdateJob : JobService() {
    private var work: Job? = null

    override fun onStartJob(params: JobParameters): Boolean {
        work = CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                ServerRepository.init(applicationContext)
                SubscriptionRepository.init(applicationContext)
                SubscriptionRepository.autoUpdateIfDue(Prefs(applicationContext).subUpdateHours)
            }
            jobFinished(params, false)
        }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        work?.cancel()
        return true
    }
}
