package com.syrelix.vpn.vpn

import java.util.concurrent.atomic.AtomicLong

/** Serializes and invalidates managed-native entry points by startup session. */
internal class NativeSessionGate {
  private val lock = Any()
  /**
   * Starts at 0, so the first invalidate returns 1.
   */
  private val session = AtomicLong(0L)

  fun <T> exclusive(block: () -> T): T = synchronized(lock) { block() }
  val current: Long get() = session.get()
  fun invalidate(): Long = session.incrementAndGet()
  fun isCurrent(id: Long): Boolean = session.get() == id

  /** Runs only when the checked operation still owns the current generation. */
  fun <T> runIfCurrent(id: Long, block: () -> T): T? = synchronized(lock) {
    // Compare and run under the lock used by exclusive, so they never overlap.
    if (session.get() == id) block() else null
  }
}
