// Stand-in: readable twin of p1.z_2.S.
package font

object FontWeights {
    @JvmField
    val strong: p1.z_2 = p1.z_2.S
}
