// Stand-in: readable twin of z0.q_2.b (rememberComposableLambda).
package lambdas

object ComposableLambdas {
    fun rememberLambda(key: Int, block: Any, composer: r0.m_2?): z0.l_2 = z0.q_2.b(key, block, composer)
}
