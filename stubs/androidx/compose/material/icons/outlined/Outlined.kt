// Stand-in: the Outlined material icons the settings rows use, by name.
package androidx.compose.material.icons.outlined

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Outlined.Info: ImageVector get() = Icons.named("Outlined.Info")
