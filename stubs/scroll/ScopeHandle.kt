// Stand-in: foundation's BringIntoViewRequester by the readable name the first commit's files use (it is the
// short-named c0.b_2). Nothing scrolls, so bringing into view returns at once.
package scroll

class ScopeHandle : c0.b_2 {
    companion object {
        @JvmStatic
        suspend fun bringIntoView(handle: c0.b_2) {
        }
    }
}
