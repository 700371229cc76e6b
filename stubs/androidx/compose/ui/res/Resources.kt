// Stand-in: Compose's resource readers: strings come from the app's resources through LocalContext; a drawable
// is kept as its id and name (nothing is decoded or drawn).
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.painter.ResourcePainter
import androidx.compose.ui.platform.LocalContext

@Composable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)

@Composable
fun stringResource(id: Int, vararg formatArgs: Any): String = LocalContext.current.resources.getString(id, *formatArgs)

/**
 * An unknown id names the painter "#id" here, while Compose would fail to load it and throw.
 */
@Composable
fun painterResource(id: Int): Painter =
    ResourcePainter(id, runCatching { LocalContext.current.resources.getResourceEntryName(id) }.getOrDefault("#$id"))
