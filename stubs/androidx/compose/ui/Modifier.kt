// Stand-in: Compose's Modifier and Alignment (readable names); Modifier is the short-named D0.o_2.
package androidx.compose.ui

typealias Modifier = D0.o_2

/** Alignments kept as named values; nothing is placed. */
interface Alignment {
    interface Horizontal
    interface Vertical

    companion object {
        val TopStart: Alignment = Align("TopStart")
        val TopCenter: Alignment = Align("TopCenter")
        val TopEnd: Alignment = Align("TopEnd")
        val CenterStart: Alignment = Align("CenterStart")
        val Center: Alignment = Align("Center")
        val CenterEnd: Alignment = Align("CenterEnd")
        val BottomStart: Alignment = Align("BottomStart")
        val BottomCenter: Alignment = Align("BottomCenter")
        val BottomEnd: Alignment = Align("BottomEnd")
        val Top: Vertical = Align("Top")
        val CenterVertically: Vertical = Align("CenterVertically")
        val Bottom: Vertical = Align("Bottom")
        val Start: Horizontal = Align("Start")
        val CenterHorizontally: Horizontal = Align("CenterHorizontally")
        val End: Horizontal = Align("End")
    }
}

/**
 * Compose's alignments are BiasAlignment values that compare by their biases; each one here is a
 * name equal only to itself.
 */
private class Align(val name: String) : Alignment, Alignment.Horizontal, Alignment.Vertical {
    override fun toString() = name
}
