// Stand-in: the short name of the state a Compose Transition's animateFloat returns (its value at the
// transition's target).
package U

import androidx.compose.runtime.State

interface w0_2 : State<Float>
