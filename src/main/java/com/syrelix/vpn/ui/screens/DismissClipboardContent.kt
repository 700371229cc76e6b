/*
 * Wraps a composable click target whose only action is forwarding to the view model's clipboard
 * dismissal; its content lambda lives in the companion, so every instance shares it.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.Composable
import com.syrelix.vpn.ui.MainViewModel
import o0.i

internal class DismissClipboardContent(
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke() {
        i(onClick = { dismissClipboard(vm) }, content = content)
    }

    companion object {
        private val content = `ComposableSingletons$HomeScreenKt`.lambda_6
        @JvmStatic
        fun dismissClipboard(vm: MainViewModel) {
            vm.dismissClipboard()
        }
    }
}
