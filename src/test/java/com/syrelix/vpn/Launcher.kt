package com.syrelix.vpn

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.UiNode
import com.syrelix.vpn.ui.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import stubs.keystore.AndroidKeyStoreProvider

/**
 * The start command's host, not a test (surefire's default includes leave it out of `mvn test`):
 * Robolectric has made SyrelixApp from the manifest; this registers the AndroidKeyStore stand-in,
 * starts MainActivity, runs the main looper and prints the screen tree. The file named by
 * `-Dsyrelix.steps` holds what a user does, one step a line: `click <text>`, `type <label> <value>`,
 * `toggle <text>`, `back`, `allow-vpn` (the system's VPN consent dialog, answered yes),
 * `clipboard <text>` (text copied in another app, then back to this one), `wait <ms>`, `print`;
 * blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun run() {
        AndroidKeyStoreProvider.install()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val root = ComposeRoot.of(activity) ?: error("MainActivity set no content")
        println(root.print())
        val steps = System.getProperty("syrelix.steps")?.let { File(it).readLines() }.orEmpty()
        for (line in steps.map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            step(controller, root, line)
            idle()
        }
    }

    private fun step(controller: ActivityController<MainActivity>, root: ComposeRoot, line: String) {
        val activity = controller.get()
        val verb = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "")
        when (verb) {
            "click" -> node(root, arg).click()
            "toggle" -> node(root, arg).toggle()
            "type" -> {
                val fields = root.tree.findAll { it.kind.contains("TextField") }
                val field = fields.firstOrNull { arg.startsWith(it.text + " ") }
                    ?: error("no text field whose label starts \"$arg\"")
                field.type(arg.removePrefix(field.text + " "))
            }
            "back" -> activity.onBackPressedDispatcher.onBackPressed()
            "clipboard" -> {
                activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", arg))
                controller.windowFocusChanged(false).windowFocusChanged(true)
            }
            "allow-vpn" -> {
                val request = shadowOf(activity).nextStartedActivityForResult ?: error("no VPN consent was asked")
                ShadowVpnService.setPrepareResult(null)
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
            }
            "wait" -> {
                val until = System.currentTimeMillis() + arg.toLong()
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(20)
                    idle()
                }
            }
            "print" -> println(root.print())
            else -> error("unknown step: $line")
        }
    }

    private fun node(root: ComposeRoot, text: String): UiNode = root.find(text) ?: error("nothing shows \"$text\"")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
