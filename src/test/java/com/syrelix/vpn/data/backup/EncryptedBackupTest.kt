/*
 * Round-trips an encrypted backup: setUp writes two servers and one subscription through
 * Persistence, reloads both repositories from those files and sets several Prefs away from their
 * defaults. Each test then encrypts that state with a passphrase, wipes it with freshInstall and
 * restores. Restoring must bring back server ids, subscription URLs and settings, while a wrong
 * passphrase must throw and write nothing. saveBackup reports problems through the Compose state
 * it is handed rather than by throwing.
 */
package com.syrelix.vpn.data.backup

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import com.syrelix.vpn.data.FragmentMode
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.ServerRepository
import com.syrelix.vpn.data.SubscriptionRepository
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.data.store.Persistence
import com.syrelix.vpn.ui.screens.encryptBackupBytes
import com.syrelix.vpn.ui.screens.restoreBackupTask
import com.syrelix.vpn.ui.screens.saveBackup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptedBackupTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val pass = "correct horse".toCharArray()
    /**
     * The second server's group equals the subscription's id below, so the backup holds a linked
     * pair.
     */
    private val servers = listOf(
        ServerConfig(name = "a", protocol = Protocol.TROJAN, address = "a.example", port = 443, password = "p1"),
        ServerConfig(name = "b", protocol = Protocol.SOCKS, address = "b.example", port = 1080, group = "sub1"),
    )

    @Before
    fun setUp() {
        Persistence(ctx).apply {
            saveServers(servers)
            saveSubscriptions(listOf(Subscription(id = "sub1", name = "s", url = "http://127.0.0.1:1/sub", serverCount = 1)))
        }
        ServerRepository.init(ctx)
        SubscriptionRepository.init(ctx)
        Prefs(ctx).apply { remoteDns = "https://dns.example/q"; fragmentMode = FragmentMode.ALWAYS; failoverRetries = 5; perAppPackages = setOf("x.y") }
    }

    /** Wipes the lists and settings, as a fresh install has them. */
    private fun freshInstall() {
        ctx.filesDir.listFiles()?.forEach { it.delete() }
        // commit rather than apply, so the cleared file is written before the repositories reload.
        ctx.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().commit()
        ServerRepository.init(ctx)
        SubscriptionRepository.init(ctx)
    }

    @Test
    fun backupRestoresServersSubscriptionsAndSettingsIntoFreshInstall() {
        val bytes = encryptBackupBytes(ctx, pass)
        freshInstall()
        assertEquals(0, ServerRepository.servers.value.size)

        // Returns 2, the number of servers in the backup.
        assertEquals(2, restoreBackupTask(ctx, bytes, pass))
        // Ids are compared, so restoring keeps each server's id instead of making new ones.
        assertEquals(servers.map { it.id to it.address }, ServerRepository.servers.value.map { it.id to it.address })
        assertEquals(listOf("sub1" to "http://127.0.0.1:1/sub"), SubscriptionRepository.subscriptions.value.map { it.id to it.url })
        val prefs = Prefs(ctx)
        // autoFailover was never set in setUp; it reads true once restored.
        assertEquals(
            listOf<Any>("https://dns.example/q", FragmentMode.ALWAYS, 5, setOf("x.y"), true),
            listOf(prefs.remoteDns, prefs.fragmentMode, prefs.failoverRetries, prefs.perAppPackages, prefs.autoFailover),
        )
    }

    @Test
    fun wrongPasswordFailsRestoreAndShortPasswordIsRefused() {
        val bytes = encryptBackupBytes(ctx, pass)
        freshInstall()
        assertThrows(IllegalArgumentException::class.java) { restoreBackupTask(ctx, bytes, "wrong password".toCharArray()) }
        // Read straight from storage, so the failed restore left no server list behind.
        assertEquals(0, Persistence(ctx).loadServers().size)

        val message = mutableStateOf<String?>(null)
        // Seven characters: the message ends as the length refusal, not as an error from the URI
        // that no provider serves.
        runBlocking { saveBackup(ctx, "1234567".toCharArray(), Uri.parse("content://nowhere/backup"), message) }
        assertEquals("گذرواژه باید حداقل ۸ نویسه باشد.", message.value)
    }
}
