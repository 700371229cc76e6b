// Stand-in: activity-compose's setContent: makes the activity's ComposeRoot (with the activity as LocalContext and
// LocalLifecycleOwner), composes it, and disposes it when the activity is destroyed.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeRoot
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val activity = this
    val density = Density(resources.displayMetrics.density, resources.configuration.fontScale)
    val root = ComposeRoot {
        CompositionLocalProvider(
            LocalContext provides activity,
            LocalLifecycleOwner provides activity,
            LocalDensity provides density,
            content = content,
        )
    }
    ComposeRoot.attach(this, root)
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) root.dispose()
    })
    root.compose()
}
