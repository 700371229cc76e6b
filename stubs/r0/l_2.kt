// Stand-in: Composer.Companion under its short name; `a` is the Empty marker of an unwritten slot.
package r0

object l_2 {
    @JvmField
    val a: Any = object {
        override fun toString() = "Empty"
    }
}
