/*
 * Wraps a composable click target that only forwards clicks to the view model's failover
 * dismissal, using a content lambda held once in the companion and shared by every instance.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.Composable
import com.syrelix.vpn.ui.MainViewModel
import o0.i

internal class DismissFailoverContent(
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke() {
        i(onClick = { dismissFailover(vm) }, content = content)
    }

    companion object {
        private val content = `ComposableSingletons$HomeScreenKt`.lambda_2
        @JvmStatic
        fun dismissFailover(vm: MainViewModel) {
            vm.dismissFailover()
        }
    }
}
