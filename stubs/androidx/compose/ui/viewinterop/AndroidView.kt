// Stand-in: Compose UI's AndroidView: the view is made once by [factory] with the composition's context and kept
// while the call stays in the composition; it appends a "View" node named by the view's class. Nothing is laid out.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = {}) {
    val context = LocalContext.current
    val view = remember { factory(context) }
    // Compose reruns update only when a state it read changes; here it runs every composition.
    update(view)
    UiTree.emit("View", view.javaClass.simpleName)
}
