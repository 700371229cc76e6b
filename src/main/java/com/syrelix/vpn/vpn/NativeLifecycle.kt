/*
 * Runs native work on one single-thread executor and gates it by a session counter kept in
 * NativeSessionGate. newSession bumps the counter so that work checked against an older id is
 * skipped. runIfCurrent moves to the executor's coroutine dispatcher and runs the block under the
 * gate's lock only while the id still matches. shutdown submits a task that holds that lock for
 * the whole block and then always runs onDone, sending each failure to onError.
 */
package com.syrelix.vpn.vpn

import android.util.Log

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

import com.syrelix.vpn.net.ServiceCallbackDispatch

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs native work on one executor, gated by the current session.
 */
@Suppress("UNCHECKED_CAST")
internal class NativeLifecycle(
  private val executor: ExecutorService = Executors.newSingleThreadExecutor(NativeThreadFactory()),
  private val onError: (String, Throwable) -> Unit = ServiceCallbackDispatch(3) as (String, Throwable) -> Unit,
) {
  private val gate = NativeSessionGate()
  private val dispatcher = executor.asCoroutineDispatcher()

  val current: Long get() = gate.current
  fun isCurrent(session: Long): Boolean = gate.isCurrent(session)
  /**
   * Every earlier id goes stale: a caller holding 4 sees isCurrent(4) false once this returns 5.
   */
  fun newSession(): Long = gate.invalidate()

  /**
   * Returns null both for a stale session and when block itself yields null, so callers cannot
   * tell the two apart.
   */
  suspend fun <T> runIfCurrent(session: Long, block: () -> T?): T? = withContext(dispatcher) {
    gate.runIfCurrent(session, block)
  }

  /** Runs [block] exclusively on the native executor, then [onDone].
   * Failures of either are reported to [onError]. */
  fun shutdown(block: () -> Unit, onDone: () -> Unit = NativeLifecycleThunk(1) as () -> Unit): Future<*> =
    executor.submit(Runnable {
      try {
        gate.exclusive(block)
      } catch (t: Throwable) {
        onError("native shutdown failed", t)
      } finally {
        // Runs even when block threw, and its own failure is caught so nothing escapes the
        // executor task.
        try {
          onDone()
        } catch (t: Throwable) {
          onError("shutdown completion failed", t)
        }
      }
    })

  /** Process-wide shared instance. */
  companion object {
    // The instance is built on first access, and kotlin.lazy synchronizes that by default, so
    // concurrent first reads share one instance.
    val process: NativeLifecycle by kotlin.lazy(NativeLifecycleThunk(0) as () -> NativeLifecycle)

    @JvmStatic
    fun createProcessInstance(): NativeLifecycle =
      NativeLifecycle(onError = ServiceCallbackDispatch(2) as (String, Throwable) -> Unit)

    @JvmStatic
    fun doNothing(): Unit? = Unit

    @JvmStatic
    fun newDaemonThread(runnable: Runnable): Thread = Thread(runnable, "syrelix-native").apply { isDaemon = true }

    @JvmStatic
    fun logWarning(message: String, t: Throwable): Int = Log.w("NativeLifecycle", message, t)

    @JvmStatic
    fun ignoreError(message: String, t: Throwable): Unit? = Unit
  }
}
