// Stand-in: the short name of Compose's Animatable (androidx.compose.animation.core.Animatable is an alias):
// a value that goes to its target at once.
package U

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring

class d_2(initialValue: Float) {
    var value: Float = initialValue
        private set
    var targetValue: Float = initialValue
        private set
    val isRunning: Boolean get() = false

    suspend fun snapTo(targetValue: Float) {
        this.targetValue = targetValue
        value = targetValue
    }

    /**
     * Jumps to the target at once. Compose's animateTo animates over frames.
     */
    suspend fun animateTo(targetValue: Float, animationSpec: AnimationSpec<Float> = spring(), initialVelocity: Float = 0f) =
        snapTo(targetValue)

    suspend fun stop() {}
}
