/*
 * Tests QrImage.decode and the readClipboard extension on Context without a UI. Images are 240x240
 * PNG files drawn pixel by pixel from a predicate, so either a QR matrix or a plain split image
 * can be passed in by file URI. decode drains the main looper itself, because the decoder's
 * listeners are delivered there.
 */
package com.syrelix.vpn.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrImportTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val link = "vless://11111111-2222-3333-4444-555555555555@127.0.0.1:443?security=tls#qr"

    /**
     * draw(x, y) true paints a black pixel, false a white one; the temp file is deleted when the
     * JVM exits.
     */
    private fun png(draw: (Int, Int) -> Boolean): Uri {
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 240) for (y in 0 until 240) image.setRGB(x, y, if (draw(x, y)) 0 else 0xffffff)
        val file = File.createTempFile("qrcode", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }

    /** Runs decode; its listeners come on the main looper, which this thread runs. */
    private fun decode(uri: Uri): String? {
        // Unconfined starts decode on this thread; idling the looper then delivers the listener
        // callbacks, so await can return without blocking forever.
        val result = CoroutineScope(Dispatchers.Unconfined).async { QrImage.decode(context, uri) }
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { result.await() }
    }

    @Test
    fun decodesTheQrCodeInAnImage() {
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240)
        // Uses the same 240x240 size as the image, so matrix[x, y] maps one module cell to each
        // pixel.
        assertEquals(link, decode(png { x, y -> matrix[x, y] }))
    }

    @Test
    fun givesNullForAnImageWithoutCodeOrAnUnreadableUri() {
        // The left half black and the right half white contain no QR code, so null; a missing file
        // also gives null rather than an exception.
        assertNull(decode(png { x, _ -> x < 120 }))
        assertNull(decode(Uri.fromFile(File("/nonexistent/qr.png"))))
    }

    @Test
    fun readsTheClipboardText() {
        // An empty clipboard gives null.
        assertNull(context.readClipboard())
        context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("c", link))
        assertEquals(link, context.readClipboard())
    }
}
