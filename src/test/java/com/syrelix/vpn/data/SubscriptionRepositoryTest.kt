/*
 * Runs SubscriptionRepository against a local HTTP server that serves a base64 list of share links
 * with a usage header, and checks what lands in ServerRepository, whose servers carry the
 * subscription id as their group. The handler reads the mutable links and status fields on every
 * request and counts requests in hits, so a test steers later fetches by changing those fields
 * between calls. Both repositories are re-initialised before each test, and the last test
 * re-initialises them again to prove the lists come back from storage.
 */
package com.syrelix.vpn.data

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application: SyrelixApp's start-up refresh would race the counted fetches.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionRepositoryTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private var links = listOf("trojan://p1@a.example:443#a", "socks://b.example:1080#b")
    private var status = 200
    private var hits = 0
    /**
     * In epoch seconds, 60 s short of two days ahead; the add test expects this to show as 2
     * remaining days.
     */
    private val expire = System.currentTimeMillis() / 1000 + 2 * 86_400 - 60
    /**
     * Port 0 lets the system choose a free port, and url reads the bound one back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/sub") { ex ->
            hits++
            val body = Base64.getEncoder().encode(links.joinToString("\n").toByteArray())
            // upload 100 + download 200 gives the 300 used bytes checked below, and total 1000 −
            // 300 gives the 700 remaining.
            ex.responseHeaders.add("subscription-userinfo", "upload=100; download=200; total=1000; expire=$expire")
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/sub"

    @Before
    fun setUp() {
        ServerRepository.init(ctx)
        SubscriptionRepository.init(ctx)
    }

    @After
    fun tearDown() = server.stop(0)

    private fun groupServers(id: String) = ServerRepository.servers.value.filter { it.group == id }

    @Test
    fun addsSubscriptionWithItsServersAndUsage() = runBlocking {
        // With an empty name the subscription takes the URL's host as its name.
        val sub = SubscriptionRepository.add("", url)
        assertEquals("127.0.0.1", sub.name)
        assertEquals(2, sub.serverCount)
        assertEquals(listOf(300L, 700L, 2), listOf(sub.usedBytes, sub.remainingBytes, sub.remainingDays?.toLong()))
        assertEquals(links, groupServers(sub.id).map { it.rawUri })
    }

    @Test
    fun updatesWhenDueOrAskedAndKeepsServersOnError() = runBlocking {
        val id = SubscriptionRepository.add("s", url).id
        val firstIds = groupServers(id).map { it.id }
        // The fetch inside add was the first hit; with a 24-hour period the just-fetched
        // subscription is not due, while a period of 0 makes it due at once.
        SubscriptionRepository.autoUpdateIfDue(24)
        assertEquals(1, hits)
        SubscriptionRepository.autoUpdateIfDue(0)
        assertEquals(2, hits)

        links = links + "trojan://p3@c.example:443"
        SubscriptionRepository.updateAll()
        assertEquals(3, SubscriptionRepository.subscriptions.value.single().serverCount)
        // Servers already there keep their ids.
        assertEquals(firstIds, groupServers(id).take(2).map { it.id })

        // A failing fetch returns false and records the status as lastError, but the three servers
        // from the last good fetch stay.
        status = 500
        assertFalse(SubscriptionRepository.update(id))
        assertEquals("HTTP 500", SubscriptionRepository.subscriptions.value.single().lastError)
        assertEquals(3, groupServers(id).size)
    }

    @Test
    fun disablingDropsServersAndDeleteRemovesSubscription() = runBlocking {
        val id = SubscriptionRepository.add("s", url).id
        SubscriptionRepository.setEnabled(id, false)
        assertTrue(groupServers(id).isEmpty())
        // A disabled subscription is skipped by updateAll, so hits stays at the single fetch made
        // by add.
        SubscriptionRepository.updateAll()
        assertEquals(1, hits)
        SubscriptionRepository.setEnabled(id, true)
        assertEquals(2, groupServers(id).size)
        // Deleting takes the subscription's servers with it, and those were the only servers in
        // the list.
        SubscriptionRepository.delete(id)
        assertTrue(SubscriptionRepository.subscriptions.value.isEmpty())
        assertTrue(ServerRepository.servers.value.isEmpty())
    }

    @Test
    fun listsPersistAcrossReinit() = runBlocking {
        val sub = SubscriptionRepository.add("s", url)
        // Toggling a favourite changes a stored field, so the equality after re-init shows that
        // change was written too.
        ServerRepository.toggleFavorite(groupServers(sub.id)[0].id)
        val servers = ServerRepository.servers.value
        ServerRepository.init(ctx)
        SubscriptionRepository.init(ctx)
        assertEquals(servers, ServerRepository.servers.value)
        assertEquals(listOf(sub), SubscriptionRepository.subscriptions.value)
    }
}
