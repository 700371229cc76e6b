// Stand-in: Compose's rounded shapes as plain values; nothing is drawn.
package androidx.compose.foundation.shape

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Corners as Dp or as a percent of the size. */
data class RoundedCornerShape(val topStart: Any, val topEnd: Any, val bottomEnd: Any, val bottomStart: Any) : Shape {
    constructor(size: Dp) : this(size, size, size, size)
    /**
     * Any percent is kept; Compose rejects one outside 0 to 100.
     */
    constructor(percent: Int) : this(percent, percent, percent, percent)
    constructor(topStart: Dp = Dp(0f), topEnd: Dp = Dp(0f), bottomEnd: Dp = Dp(0f), bottomStart: Dp = Dp(0f)) :
        this(topStart as Any, topEnd as Any, bottomEnd as Any, bottomStart as Any)
}

val CircleShape = RoundedCornerShape(50)
