// Stand-in: ML Kit's BarcodeScanner under its short name. process (`i`) hands the image's luminance to ZXing and
// returns a completed Task of the barcodes found (an empty list when the image holds none).
package n3

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

class a_2 {
    /**
     * Unlike ML Kit, which can find several barcodes and completes its Task later, this returns at
     * most one, in an already completed Task.
     */
    fun i(image: s3.a_2): Task<List<p3.a_2>> {
        val task = TaskCompletionSource<List<p3.a_2>>()
        try {
            val source = PlanarYUVLuminanceSource(
                image.luminance, image.width, image.height, 0, 0, image.width, image.height, false,
            )
            val found = try {
                val result = MultiFormatReader().decode(
                    BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true),
                )
                listOf(p3.a_2(result.text))
            } catch (e: ReaderException) {
                emptyList()
            }
            task.setResult(found)
        } catch (e: Exception) {
            task.setException(e)
        }
        return task.task
    }
}
