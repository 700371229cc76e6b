// Stand-in: activity-compose's rememberLauncherForActivityResult: registers the contract once with the activity's
// ActivityResultRegistry (unregistered when it leaves the composition); a result goes to the latest onResult.
package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.util.UUID

typealias ManagedActivityResultLauncher<I, O> = c.f_2<I, O>

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val context = LocalContext.current
    val latest = remember { arrayOfNulls<(O) -> Unit>(1) }
    latest[0] = onResult
    val launcher = remember(context) {
        val owner = generateSequence(context as Context?) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<ActivityResultRegistryOwner>()
            .firstOrNull() ?: error("no ActivityResultRegistryOwner in $context")
        // Each new launcher gets a fresh key. Activity-compose saves its key with
        // rememberSaveable, so a result can still reach the launcher made after the activity is
        // recreated.
        val key = "ActivityResult#" + UUID.randomUUID()
        c.f_2(owner.activityResultRegistry.register(key, contract) { latest[0]?.invoke(it) }, contract)
    }
    DisposableEffect(launcher) { onDispose { launcher.unregister() } }
    return launcher
}
