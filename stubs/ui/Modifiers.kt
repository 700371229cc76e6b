// Stand-in: readable twin of D0.a_2 (materializeModifier).
package ui

import runtime.ComposeHandle

object Modifiers {
    @JvmStatic
    fun materialize(modifier: D0.o_2, handle: ComposeHandle?): D0.o_2 = D0.a_2.d(modifier, handle)
}
