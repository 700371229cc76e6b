// Stand-in: readable twin of r0.l_2: `empty` is the marker of an unwritten slot.
package runtime

object SlotMarkers {
    @JvmField
    val empty: Any = r0.l_2.a
}
