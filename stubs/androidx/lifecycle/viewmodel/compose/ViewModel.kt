// Stand-in: lifecycle-viewmodel-compose's viewModel(): the view model of the composition's owner (the activity that
// set the content), through the real ViewModelProvider, so a screen gets the instance its activity holds.
package androidx.lifecycle.viewmodel.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

@Composable
inline fun <reified VM : ViewModel> viewModel(): VM {
    // Walks the context chain to the activity; the library reads LocalViewModelStoreOwner instead.
    val owner = generateSequence(LocalContext.current as Context?) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<ViewModelStoreOwner>().firstOrNull() ?: error("no ViewModelStoreOwner")
    return ViewModelProvider(owner)[VM::class.java]
}
