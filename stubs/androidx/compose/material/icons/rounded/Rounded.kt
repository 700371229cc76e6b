// Stand-in: the Rounded material icons the first commit uses, by name.
package androidx.compose.material.icons.rounded

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Rounded.Settings: ImageVector get() = Icons.named("Rounded.Settings")
