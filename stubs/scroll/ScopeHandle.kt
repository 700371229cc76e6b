// Stand-in: readable twin of the short-named BringIntoViewRequester (c0.b_2).
package scroll

open class ScopeHandle : c0.b_2() {
    companion object {
        /** bringIntoView, called with the requester. */
        @JvmStatic
        suspend fun bringIntoView(handle: ScopeHandle) = handle.bringIntoView()
    }
}
