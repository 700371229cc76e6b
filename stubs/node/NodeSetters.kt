// Stand-in: readable twin of b1.k_2: a layout node's factory and setters (the same objects).
package node

object NodeSetters {
    @JvmField val factory: b1.j_2 = b1.k_2.b
    @JvmField val setPolicy: b1.i_2 = b1.k_2.f
    @JvmField val setLocals: b1.i_2 = b1.k_2.e
    @JvmField val setKeyHash: b1.i_2 = b1.k_2.g
    @JvmField val setModifier: b1.i_2 = b1.k_2.d
}
