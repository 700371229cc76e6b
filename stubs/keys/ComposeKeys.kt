// Stand-in: readable twin of H3.c_2.r: stores a layout node's key hash.
package keys

import runtime.ComposeHandleImpl

object ComposeKeys {
    fun store(hash: Int, composer: ComposeHandleImpl, value: Int, setter: b1.i_2) = H3.c_2.r(hash, composer, value, setter)
}
