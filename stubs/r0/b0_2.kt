// Stand-in: MutableState under its short (non-generic) name; androidx.compose.runtime.SnapshotState implements it.
package r0

import androidx.compose.runtime.MutableState

interface b0_2 : MutableState<Any?>
