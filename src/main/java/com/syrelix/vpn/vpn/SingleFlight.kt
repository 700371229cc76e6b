/*
 * Concurrent run calls share one coroutine: a new async starts only when no active run is stored.
 * Its completion handler clears the slot only if it still holds that same run, so a newer run is
 * kept.
 */
package com.syrelix.vpn.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Shares one in-flight run of a block with every concurrent caller. */
class SingleFlight<T> {
  private val lock = Any()
  private var inFlight: Deferred<T>? = null
  fun isRunning(): Boolean = synchronized(lock) { inFlight?.isActive == true }

  suspend fun run(scope: CoroutineScope, block: suspend () -> T): T {
    lateinit var deferred: Deferred<T>
    synchronized(lock) {
      inFlight?.takeIf { it.isActive }?.let { deferred = it } ?: scope.async { block() }.also { created ->
        inFlight = created
        deferred = created
        created.invokeOnCompletion {
          synchronized(lock) {
            if (inFlight === created) inFlight = null
          }
        }
      }
    }
    // Awaited outside the lock, so a failure of the shared run is rethrown to every waiter.
    return deferred.await()
  }
}
