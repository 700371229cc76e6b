// Stand-in: the short name of Compose's FocusManager (the members the account forms call; nothing here
// holds focus, so no instance is made).
package I0

interface q_2 {
    /** Moves focus the given way (FocusDirection's value); true when it moved. */
    fun moveFocus(direction: Int): Boolean

    fun clearFocus(force: Boolean)

    companion object {
        /** FocusDirection.Next. */
        const val NEXT = 1
    }
}
