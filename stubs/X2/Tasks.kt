// Stand-in: Play-services Tasks under the short names the first commit uses: g_2 Task, e_2 OnSuccessListener,
// d_2 OnFailureListener, c_2 OnCompleteListener, i_2 TaskExecutors. A task completes once, with a result or an
// exception, and calls each listener on the listener's executor (at once if it has already completed).
package X2

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class g_2<T> {
    private var done = false
    private var result: T? = null
    private var exception: Exception? = null
    private val pending = ArrayList<Pair<Executor, Runnable>>()

    /** TaskCompletionSource.setResult. */
    fun setResult(value: T) = finish(value, null)

    /** TaskCompletionSource.setException. */
    fun setException(error: Exception) = finish(null, error)

    /** addOnSuccessListener. */
    @Suppress("UNCHECKED_CAST")
    fun e(executor: Executor, listener: e_2<in T>): g_2<T> =
        listen(executor) { if (exception == null) listener.onSuccess(result as T) }

    /** addOnFailureListener. */
    fun d(executor: Executor, listener: d_2): g_2<T> = listen(executor) { exception?.let(listener::onFailure) }

    fun addOnCompleteListener(executor: Executor, listener: c_2): g_2<T> = listen(executor) { listener.c(this) }

    private fun finish(value: T?, error: Exception?) {
        val ready = synchronized(this) {
            check(!done) { "Task is already complete" }
            done = true
            result = value
            exception = error
            pending.toList().also { pending.clear() }
        }
        ready.forEach { (executor, call) -> executor.execute(call) }
    }

    private fun listen(executor: Executor, call: Runnable): g_2<T> {
        val now = synchronized(this) { done.also { if (!it) pending += executor to call } }
        if (now) executor.execute(call)
        return this
    }
}

fun interface e_2<in T> {
    fun onSuccess(result: T)
}

fun interface d_2 {
    fun onFailure(error: Exception)
}

fun interface c_2 {
    fun c(task: g_2<*>)
}

object i_2 {
    /** TaskExecutors.MAIN_THREAD: posts to the main looper. */
    @JvmField
    val a: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
