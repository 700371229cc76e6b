// Stand-in: a scroll position, and a scroll in progress that reads it.
package scroll

class ScrollState(var current: Int = 0)

class ScrollSession(val state: ScrollState) {
    fun currentValue(): Int = state.current
}
