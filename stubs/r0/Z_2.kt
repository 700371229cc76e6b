// Stand-in: MutableIntState under its short (non-generic) name; mutableIntStateOf gives one.
package r0

import androidx.compose.runtime.MutableIntState

interface Z_2 : MutableIntState
