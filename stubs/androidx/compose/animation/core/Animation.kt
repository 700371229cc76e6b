// Stand-in: Compose's animation core (what RocketMascot uses), with no time: a transition's value is its target
// for the current state at once, an infinite transition stays at its initial value, an Animatable jumps to its
// target. Specs are kept as plain values.
package androidx.compose.animation.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

fun interface Easing {
    fun transform(fraction: Float): Float
}

/**
 * The identity curve here. Compose's FastOutSlowInEasing is the cubic Bézier (0.4, 0, 0.2, 1).
 */
val FastOutSlowInEasing = Easing { it }
val LinearEasing = Easing { it }

enum class RepeatMode { Restart, Reverse }

interface AnimationSpec<T>

interface FiniteAnimationSpec<T> : AnimationSpec<T>

interface DurationBasedAnimationSpec<T> : FiniteAnimationSpec<T>

data class TweenSpec<T>(val durationMillis: Int, val delay: Int, val easing: Easing) : DurationBasedAnimationSpec<T>

data class SpringSpec<T>(val dampingRatio: Float, val stiffness: Float) : FiniteAnimationSpec<T>

data class InfiniteRepeatableSpec<T>(val animation: DurationBasedAnimationSpec<T>, val repeatMode: RepeatMode) : AnimationSpec<T>

fun <T> tween(durationMillis: Int = 300, delayMillis: Int = 0, easing: Easing = FastOutSlowInEasing): TweenSpec<T> =
    TweenSpec(durationMillis, delayMillis, easing)

fun <T> spring(dampingRatio: Float = 1f, stiffness: Float = 1500f): SpringSpec<T> = SpringSpec(dampingRatio, stiffness)

fun <T> infiniteRepeatable(
    animation: DurationBasedAnimationSpec<T>,
    repeatMode: RepeatMode = RepeatMode.Restart,
): InfiniteRepeatableSpec<T> = InfiniteRepeatableSpec(animation, repeatMode)

class KeyframesSpec<T>(val durationMillis: Int, val keyframes: Map<Int, T>) : DurationBasedAnimationSpec<T> {
    class KeyframesSpecConfig<T> {
        var durationMillis: Int = 300
        var delayMillis: Int = 0
        internal val keyframes = LinkedHashMap<Int, T>()

        infix fun T.at(timeStamp: Int): T {
            keyframes[timeStamp] = this
            return this
        }
    }
}

fun <T> keyframes(init: KeyframesSpec.KeyframesSpecConfig<T>.() -> Unit): KeyframesSpec<T> {
    val config = KeyframesSpec.KeyframesSpecConfig<T>().apply(init)
    return KeyframesSpec(config.durationMillis, config.keyframes)
}

private class Fixed<T>(override val value: T) : State<T>

/** A transition to the latest target state; its values are those of that state. */
class Transition<S>(val targetState: S, val label: String?) {
    interface Segment<S> {
        val initialState: S
        val targetState: S
    }
}

@Composable
fun <T> updateTransition(targetState: T, label: String? = null): Transition<T> = Transition(targetState, label)

@Composable
fun <S> Transition<S>.animateFloat(
    transitionSpec: @Composable Transition.Segment<S>.() -> FiniteAnimationSpec<Float> = { spring() },
    label: String = "FloatAnimation",
    targetValueByState: @Composable (state: S) -> Float,
): U.w0_2 {
    // transitionSpec is never called, so the value is the target state's value at once. Compose
    // animates between the two states.
    val value = targetValueByState(targetState)
    return object : U.w0_2 {
        override val value = value
    }
}

class InfiniteTransition(val label: String)

@Composable
fun rememberInfiniteTransition(label: String = "InfiniteTransition"): InfiniteTransition = InfiniteTransition(label)

/**
 * Stays at initialValue forever. Compose's value keeps cycling between initialValue and
 * targetValue.
 */
@Composable
fun InfiniteTransition.animateFloat(
    initialValue: Float,
    targetValue: Float,
    animationSpec: InfiniteRepeatableSpec<Float>,
    label: String = "FloatAnimation",
): State<Float> = Fixed(initialValue)

/** A value that goes to its target at once (declared under its short name). */
typealias Animatable = U.d_2
