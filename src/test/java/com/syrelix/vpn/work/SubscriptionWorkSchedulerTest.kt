/*
 * Checks that sync() mirrors the auto-update prefs into JobScheduler: a job under JOB_ID whose
 * interval is subUpdateHours in milliseconds, or no job once auto-update is off.
 */
package com.syrelix.vpn.work

import android.app.job.JobScheduler
import com.syrelix.vpn.data.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SubscriptionWorkSchedulerTest {
    @Test
    fun followsAutoUpdateSettings() {
        val ctx = RuntimeEnvironment.getApplication()
        val scheduler = ctx.getSystemService(JobScheduler::class.java)!!
        Prefs(ctx).subUpdateHours = 6
        SubscriptionWorkScheduler.sync(ctx)
        // 6 h is 21,600,000 ms.
        assertEquals(6 * 3_600_000L, scheduler.getPendingJob(SubscriptionWorkScheduler.JOB_ID)?.intervalMillis)
        Prefs(ctx).subAutoUpdate = false
        SubscriptionWorkScheduler.sync(ctx)
        assertNull(scheduler.getPendingJob(SubscriptionWorkScheduler.JOB_ID))
    }
}
