// Stand-in: the short name of CallbackToFutureAdapter.Completer: completes a future once.
package B1

import java.util.concurrent.CompletableFuture

class i_2<T>(val future: CompletableFuture<T?> = CompletableFuture()) {
    /** Sets the result; false if already completed. */
    fun a(value: T?): Boolean = future.complete(value)

    /** Fails the future; false if already completed. */
    fun b(error: Throwable): Boolean = future.completeExceptionally(error)
}
