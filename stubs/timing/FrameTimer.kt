// Stand-in: the frame clock carried in a coroutine context, and a holder of the last frame time read from it.
package timing

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow

/** Frame clock: frameTime holds the time of the current frame. */
class FrameTimer : AbstractCoroutineContextElement(FrameTimer) {
    val frameTime = MutableStateFlow(0L)

    companion object Key : CoroutineContext.Key<FrameTimer>
}

class FrameTimerState(var timer: FrameTimer? = null) {
    var lastFrameTime: Long = 0L
}

object CoroutineContextUtil {
    /** The frame clock of context, or null when it carries none. */
    @JvmStatic
    fun fromContext(context: CoroutineContext): FrameTimer? = context[FrameTimer]
}
