/*
 * Puts the app into a signed-in state for UI tests and tears it down again. signIn resets the
 * view-model factory, installs the keystore provider and starts a ControlServer, which a system
 * property points the app at. It then registers, verifies with the server's last code and logs in.
 * open builds MainActivity on top of that. The server is kept in a field so close can clear
 * account data, stop it and remove the property.
 */
package com.syrelix.vpn.ui

import android.os.Looper
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.UiNode
import androidx.lifecycle.ViewModelProvider
import com.syrelix.vpn.account.ControlApi
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.control.ControlServer
import stubs.keystore.AndroidKeyStoreProvider

/**
 * MainActivity as a signed-in user opens it and goes to the app's own screens: the account root hosts AppRoot
 * in its settings page (home's settings icon, then the account page's). [close] after the test.
 */
internal object SignedInClient {
    /**
     * Set by signIn and reset to null by close, which only stops a server when one is held.
     */
    private var server: ControlServer? = null

    /** An account made, verified and signed in on a fresh control server stand-in, which is returned. */
    fun signIn(): ControlServer {
        freshApplication()
        AndroidKeyStoreProvider.install()
        val control = ControlServer().start().also { server = it }
        // Points the app's control URL property at this server; close clears it again.
        System.setProperty("syrelix.control.url", control.url)
        val api = ControlApi(RuntimeEnvironment.getApplication())
        runBlocking {
            api.register(EMAIL, PASSWORD)
            // Verification uses the code the server last recorded for this email, so the login
            // after it is for a verified account.
            api.verifyEmail(control.lastCode(EMAIL)!!)
            api.login(EMAIL, PASSWORD)
        }
        return control
    }

    fun open(): Pair<MainActivity, ComposeRoot> {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = ComposeRoot.of(activity)!!
        // Two clicks: home's settings icon, then the account page's; each one first waits for an
        // icon to appear.
        repeat(2) { settings(root).click() }
        shadowOf(Looper.getMainLooper()).idle()
        return activity to root
    }

    /** The settings icon once it shows (the account's first load runs on its own thread). */
    private fun settings(root: ComposeRoot): UiNode =
        await({ "no settings icon\n${root.print()}" }) { root.tree.findAll { it.kind == "Icon" && it.value == "تنظیمات" }.firstOrNull() }

    /** Runs the main looper until [found] gives a value (the account's calls finish on their own threads). */
    fun <T : Any> await(what: () -> String, found: () -> T?): T {
        // A ten-second limit; check throws IllegalStateException with what() once it passes.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            check(System.currentTimeMillis() < end, what)
            // Sleeps 20 ms between tries so work on other threads can finish before the looper is
            // drained again.
            Thread.sleep(20)
        }
    }

    /** A process has one Application, a Robolectric test each; the view-model factory keeps the first it saw. */
    fun freshApplication() {
        // Sets the factory's static sInstance to null by reflection, so the next request builds a
        // factory for the current Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    fun close() {
        ControlApi(RuntimeEnvironment.getApplication()).clear()
        server?.stop()
        server = null
        System.clearProperty("syrelix.control.url")
    }

    private const val EMAIL = "client@example.com"
    private const val PASSWORD = "correct-horse"
}
