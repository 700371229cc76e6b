/*
 * Wraps a composable click target that only forwards clicks to the view model's clipboard import,
 * using a content lambda held once in the companion and shared by every instance.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.Composable
import com.syrelix.vpn.ui.MainViewModel
import o0.i

internal class ImportClipboardContent(
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke() {
        i(onClick = { importClipboard(vm) }, content = content)
    }

    companion object {
        private val content = `ComposableSingletons$HomeScreenKt`.lambda_5
        @JvmStatic
        fun importClipboard(vm: MainViewModel) {
            vm.importClipboard()
        }
    }
}
