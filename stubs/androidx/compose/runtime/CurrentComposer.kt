// Stand-in: Compose's currentComposer, the composer a source-form composable hands to a compiled-form one.
package androidx.compose.runtime

/** The composer of the composition in progress. */
val currentComposer: r0.m_2
    @Composable get() = UiTree.composer
