/*
 * Checks under Robolectric that starting the application sets up the main process. Servers given
 * to ServerRepository are written through to Persistence. A CORE_STATE broadcast limited to the
 * app's own package updates the ip in VpnController's shared state. A job for
 * SubscriptionUpdateJob is left pending in JobScheduler.
 */
package com.syrelix.vpn

import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.data.store.Persistence
import com.syrelix.vpn.vpn.VpnController
import com.syrelix.vpn.work.SubscriptionUpdateJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyrelixAppTest {
    @Test
    fun `the main process loads the repositories, takes core state broadcasts and schedules the subscription job`() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SyrelixApp)

        val server = ServerConfig(name = "start", address = "127.0.0.1", port = 1)
        ServerRepository.addAll(listOf(server))
        assertTrue(Persistence(app).loadServers().any { it.id == server.id })

        app.sendBroadcast(
            Intent("com.syrelix.vpn.CORE_STATE").setPackage(app.packageName)
                .putExtra("event", "ip").putExtra("ip", "10.9.8.7"),
        )
        // Broadcast receivers run on the main looper, so the ip reaches VpnController only once
        // the looper is drained here.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("10.9.8.7", VpnController.state.value.ip)

        val jobs = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs
        assertTrue(jobs.any { it.service.className == SubscriptionUpdateJob::class.java.name })
    }
}
