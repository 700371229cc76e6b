// Stand-in: Compose's layout scope and Arrangement names (readable aliases of the short-named Z classes).
package androidx.compose.foundation.layout

typealias RowScope = Z.r0_2
typealias ColumnScope = Z.x_2
typealias Arrangement = Z.m_2

/**
 * Has no members. Compose's BoxScope has align and matchParentSize.
 */
interface BoxScope

interface FlowRowScope : RowScope

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalLayoutApi
