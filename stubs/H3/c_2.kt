// Stand-in: the outlined "set compound key hash" step of a layout node, under its short name.
package H3

import b1.i_2
import r0.p_2

object c_2 {
    @JvmStatic
    fun r(hash: Int, composer: p_2, value: Int, setter: i_2) {
        composer.a0(hash)
        composer.apply(value, setter)
    }
}
