// Stand-in: readable twins of D0 (Modifier.Companion, Alignment.Start) that the first commit's files use.
package ui

import androidx.compose.ui.Alignment

object ModifierCompanion {
    @JvmField
    val instance: D0.o_2 = D0.o_2
}

object Alignments {
    @JvmField
    val start: Alignment.Horizontal = D0.b_2.m
}
