// Stand-in: ComposableLambdaImpl under its short name: calls its block (a Function2 or Function3) in a group of its key.
package z0

import androidx.compose.runtime.UiTree

@Suppress("UNCHECKED_CAST")
class l_2(val tracked: Boolean, val key: Int, val block: Any) :
    Function2<Any?, Any?, Unit>, Function3<Any?, Any?, Any?, Unit>, kotlin.jvm.internal.FunctionBase<Unit> {

    /** Its block's arity, so a cast to the Function3 it stands for passes Kotlin's arity check. */
    override val arity: Int get() = if (block is Function3<*, *, *, *>) 3 else 2

    override fun invoke(p1: Any?, p2: Any?) = grouped { (block as Function2<Any?, Any?, Any?>)(p1, p2) }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) =
        grouped { (block as Function3<Any?, Any?, Any?, Any?>)(p1, p2, p3) }

    private fun grouped(body: () -> Unit) {
        // Groups on UiTree's composer, not the passed one, unlike Compose's lambda, which uses its
        // argument.
        val composer = UiTree.composing
        if (composer == null) body() else composer.group(key, body)
    }
}
