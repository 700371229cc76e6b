/*
 * A shared no-argument function whose every call returns null.
 */
package callbacks

class NullSupplier private constructor() : () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        /**
         * The only instance, since the constructor is private.
         */
        val nullInstance = NullSupplier()
    }
}
