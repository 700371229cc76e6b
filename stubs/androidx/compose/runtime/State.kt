// Stand-in: Compose's state holders. A state keeps a value; a write of a different value marks every root dirty,
// so it composes again from the top. SnapshotState is also r0.b0_2/r0.d1_2 and a runtime.ValueHolder.
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.runtime

import kotlin.reflect.KProperty
import r0.Z_2
import r0.b0_2
import r0.d1_2
import runtime.ValueHolder

interface State<out T> {
    val value: T
}

interface MutableState<T> : State<T>, ValueHolder<T> {
    override var value: T
}

interface MutableIntState : MutableState<Int> {
    var intValue: Int
}

interface MutableFloatState : MutableState<Float> {
    var floatValue: Float
}

class SnapshotState(initial: Any?) : b0_2, d1_2 {
    @Volatile
    private var current: Any? = initial

    override var value: Any?
        get() = current
        set(value) {
            if (current == value) return
            current = value
            // Any changed write recomposes every root, unlike Compose, which recomposes only the
            // scopes that read this state.
            ComposeRoot.invalidateAll()
        }

    override fun toString() = "MutableState(value=$current)"
}

private class IntState(initial: Int) : Z_2 {
    private val state = SnapshotState(initial)
    override var intValue: Int
        get() = state.value as Int
        set(value) { state.value = value }
    override var value: Int
        get() = intValue
        set(value) { intValue = value }
}

private class FloatState(initial: Float) : MutableFloatState {
    private val state = SnapshotState(initial)
    override var floatValue: Float
        get() = state.value as Float
        set(value) { state.value = value }
    override var value: Float
        get() = floatValue
        set(value) { floatValue = value }
}

private class DerivedState(private val calculation: () -> Any?) : d1_2 {
    /**
     * Compose caches this result and recalculates only after a state it read changes.
     */
    override val value: Any? get() = calculation()
}

fun <T> mutableStateOf(value: T): MutableState<T> = SnapshotState(value) as MutableState<T>

fun mutableIntStateOf(value: Int): MutableIntState = IntState(value)

fun mutableFloatStateOf(value: Float): MutableFloatState = FloatState(value)

/** The value is worked out again at each read (every composition runs from the top). */
fun <T> derivedStateOf(calculation: () -> T): State<T> = DerivedState(calculation) as State<T>

operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}
