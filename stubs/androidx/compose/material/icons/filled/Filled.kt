// Stand-in: the Filled material icons the first commit uses, by name.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each icon here is only a named vector with no path, unlike Compose's drawn icons.
 */
val Icons.Filled.Check: ImageVector get() = Icons.named("Filled.Check")
val Icons.Filled.CloudDownload: ImageVector get() = Icons.named("Filled.CloudDownload")
val Icons.Filled.ContentPaste: ImageVector get() = Icons.named("Filled.ContentPaste")
val Icons.Filled.Download: ImageVector get() = Icons.named("Filled.Download")
val Icons.Filled.FolderOpen: ImageVector get() = Icons.named("Filled.FolderOpen")
val Icons.Filled.PhotoLibrary: ImageVector get() = Icons.named("Filled.PhotoLibrary")
val Icons.Filled.QrCodeScanner: ImageVector get() = Icons.named("Filled.QrCodeScanner")
val Icons.Filled.WorkspacePremium: ImageVector get() = Icons.named("Filled.WorkspacePremium")
val Icons.Filled.ArrowBack: ImageVector get() = Icons.named("Filled.ArrowBack")
val Icons.Filled.Delete: ImageVector get() = Icons.named("Filled.Delete")
val Icons.Filled.Refresh: ImageVector get() = Icons.named("Filled.Refresh")
val Icons.Filled.Close: ImageVector get() = Icons.named("Filled.Close")
val Icons.Filled.Dns: ImageVector get() = Icons.named("Filled.Dns")
val Icons.Filled.Home: ImageVector get() = Icons.named("Filled.Home")
