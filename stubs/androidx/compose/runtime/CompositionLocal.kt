// Stand-in: Compose's composition locals: a key with a default, given a value for a piece of content.
package androidx.compose.runtime

import r0.e1_2

abstract class CompositionLocal<T>(defaultFactory: () -> T) : e1_2(defaultFactory) {
    @Suppress("UNCHECKED_CAST")
    val current: T
        @Composable get() = UiTree.composer.k(this) as T
}

class ProvidableCompositionLocal<T>(defaultFactory: () -> T) : CompositionLocal<T>(defaultFactory) {
    infix fun provides(value: T): ProvidedValue<T> = ProvidedValue(this, value)
}

class ProvidedValue<T>(val compositionLocal: CompositionLocal<T>, val value: T)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    ProvidableCompositionLocal(defaultFactory)

/**
 * This is made the same as a static local here; Compose tracks the readers only for this one.
 */
fun <T> compositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    ProvidableCompositionLocal(defaultFactory)

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    UiTree.composer.provide(values.associate { it.compositionLocal to it.value }, content)
}
