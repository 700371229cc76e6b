// Stand-in: a popup's layout, holding the coordinates of the layout it is anchored to and its content size.
package popup

/** Coordinates of a laid-out layout; detached once it leaves the tree. */
fun interface LayoutCoordinates {
    fun isAttached(): Boolean
}

class PopupLayout {
    var parentLayoutCoordinates: LayoutCoordinates? = null

    /** The measured size of the popup's content; null until it is known. */
    var popupContentSize: Any? = null

    companion object {
        @JvmStatic
        fun parentCoordinates(popup: PopupLayout): LayoutCoordinates? = popup.parentLayoutCoordinates
    }
}
