// Stand-in: rememberComposableLambda under its short name.
package z0

import r0.m_2

object q_2 {
    /**
     * Builds anew each call; Compose remembers one in the composition.
     */
    @JvmStatic
    fun b(key: Int, block: Any, composer: m_2?): l_2 = l_2(true, key, block)
}
