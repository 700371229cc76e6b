// Stand-in: Compose's Painter: what an Image shows, kept as a value (painterResource: the drawable's id).
package androidx.compose.ui.graphics.painter

/**
 * Declares no size or drawing, unlike Compose.
 */
abstract class Painter

/** A drawable resource, by id and name. */
class ResourcePainter(val resId: Int, val name: String) : Painter() {
    override fun toString() = name
}
