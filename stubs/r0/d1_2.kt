// Stand-in: State under its short (non-generic) name; the stand-in's state classes implement it.
package r0

import androidx.compose.runtime.State

interface d1_2 : State<Any?>
