// Stand-in: Compose's growable array (MutableVector), read by callers through its backing array and size.
package vector

/** Elements sit in content[0 until size]; the array grows when full. */
class MutableVector<T>(var content: Array<T?>, size: Int = 0) {
    var size: Int = size
        private set

    fun add(element: T): Boolean {
        if (size == content.size) content = content.copyOf(maxOf(16, size * 2))
        content[size++] = element
        return true
    }

    fun isNotEmpty(): Boolean = size != 0

    @Suppress("UNCHECKED_CAST")
    fun removeAt(index: Int): T {
        val element = content[index]
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
        return element as T
    }

    fun clear() {
        content.fill(null, 0, size)
        size = 0
    }
}
