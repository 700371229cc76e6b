// Stand-in: readable twin of a mutable state; every androidx.compose.runtime.MutableState is one.
package runtime

interface ValueHolder<T> {
    var value: T
}
