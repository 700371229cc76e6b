// Stand-in: activity-compose's ManagedActivityResultLauncher under its short name (the readable
// androidx.activity.compose.ManagedActivityResultLauncher is an alias of it): hands a launch to the launcher the
// activity's ActivityResultRegistry gave, whose result comes back to the caller's callback.
package c

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

class f_2<I, O>(
    private val launcher: ActivityResultLauncher<I>,
    private val resultContract: ActivityResultContract<I, O>,
) : ActivityResultLauncher<I>() {
    override fun launch(input: I, options: ActivityOptionsCompat?) = launcher.launch(input, options)

    /**
     * Forwards to the wrapped launcher; activity-compose's
     * ManagedActivityResultLauncher.unregister throws UnsupportedOperationException instead.
     */
    override fun unregister() = launcher.unregister()

    override fun getContract(): ActivityResultContract<I, *> = resultContract
}
