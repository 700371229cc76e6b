// Stand-in: Compose's ImageVector (readable name of the short-named P0.f_2).
package androidx.compose.ui.graphics.vector

typealias ImageVector = P0.f_2
