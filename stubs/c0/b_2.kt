// Stand-in: Compose's BringIntoViewRequester under its short name (scroll.ScopeHandle is its readable twin).
// Nothing scrolls here, so a request only counts.
package c0

open class b_2 {
    /** How many times this was asked to bring its item into view. */
    var requests = 0
        private set

    /** bringIntoView */
    suspend fun bringIntoView() {
        requests++
    }
}
