// Stand-in: the hash set of changed scopes an observer keeps, laid out as the drain walks it (androidx.collection's
// scatter-set layout): slots in elements, one control byte a slot in metadata, 8 to a word.
package snapshot

/** Control bytes: below 128 the slot holds an element, 0x80 empty, 0xFF the end sentinel (after the last slot). */
class ScopeSet {
    var elements: Array<Any?> = arrayOfNulls(7)
        private set
    var metadata: LongArray = emptyMetadata(7)
        private set
    var size: Int = 0
        private set

    fun add(element: Any?): Boolean {
        if (indexOf(element) >= 0) return false
        if (size >= elements.size * 7 / 8) {
            val kept = elements.filterIndexed { i, _ -> control(i) < EMPTY }
            elements = arrayOfNulls(elements.size * 2 + 1)
            metadata = emptyMetadata(elements.size)
            size = 0
            kept.forEach { add(it) }
        }
        var i = start(element)
        // Probes one slot at a time, unlike androidx.collection's triangular probing over 8-slot
        // groups.
        while (control(i) != EMPTY) i = (i + 1) % elements.size
        elements[i] = element
        // Sets only this byte; androidx.collection also mirrors the first 7 control bytes past the
        // sentinel, which stay empty here.
        setControl(i, hash(element).toLong() and 0x7F)
        size++
        return true
    }

    fun clear() {
        elements.fill(null)
        metadata = emptyMetadata(elements.size)
        size = 0
    }

    private fun indexOf(element: Any?): Int {
        var i = start(element)
        while (control(i) != EMPTY) {
            if (elements[i] == element) return i
            i = (i + 1) % elements.size
        }
        return -1
    }

    private fun hash(element: Any?): Int = element.hashCode() * -862048943

    private fun start(element: Any?): Int = (hash(element) ushr 7) % elements.size

    private fun control(i: Int): Long = (metadata[i shr 3] ushr ((i and 7) shl 3)) and 0xFF

    private fun setControl(i: Int, value: Long) {
        val shift = (i and 7) shl 3
        metadata[i shr 3] = (metadata[i shr 3] and (0xFFL shl shift).inv()) or (value shl shift)
    }

    private companion object {
        const val EMPTY = 0x80L

        /** One byte a slot, the sentinel and 7 spare bytes, rounded up to whole words. */
        fun emptyMetadata(capacity: Int): LongArray {
            val words = ((capacity + 1 + 7) + 7) / 8
            val m = LongArray(words) { -9187201950435737472L }
            val shift = (capacity and 7) shl 3
            m[capacity shr 3] = m[capacity shr 3] or (0xFFL shl shift)
            return m
        }
    }
}
