// Stand-in: material3 TextButton under the short top-level name `o0.i`, called in source form
// with a compiled row-scope content lambda.
package o0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiTree

/** An enabled TextButton running [content]. */
@Composable
fun i(onClick: () -> Unit, content: Function3<Z.r0_2, r0.m_2, Int, Unit>) =
    e1_2.i(onClick, null, true, null, null, null, null, null, null, content, UiTree.composer, 0, 0)
