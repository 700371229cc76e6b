// Stand-in: Compose's TextStyle (readable name of the short-named k1.J_2).
package androidx.compose.ui.text

typealias TextStyle = k1.J_2
