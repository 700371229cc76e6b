// Stand-in: materializeModifier under its short name: the modifier is kept as it is.
package D0

object a_2 {
    /**
     * The composer is ignored, so composed modifiers are never expanded as Compose's materialize
     * does.
     */
    @JvmStatic
    fun d(modifier: o_2, composer: r0.m_2?): o_2 = modifier
}
