// Stand-in: readable twin of r0.d_2.H: applies a layout node's setter.
package runtime

object ComposeUpdater {
    fun update(value: Any?, setter: b1.i_2, handle: ComposeHandle?) = r0.d_2.H(value, setter, handle)
}
