/*
 * Static forwarders under the names the thunks call. Each passes its arguments to the matching
 * content object from HomeScreen's dialogs or kill-switch banner and returns Unit as Any. Banner
 * retry goes one hop further, through the nested object, before reaching
 * KillSwitchBannerContent.connectServer, and returns that forwarder's Unit.
 */
package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.ui.MainViewModel

// HomeScreen's event lambdas under the names the Java thunks call; each hands on to the Kotlin
// content class that does the same job.

/** Fail-over "yes, best server": select the best server, then connect. */
object `HomeScreenKt$HomeScreen$2` {
    @JvmStatic
    fun selectBestAndConnect(vm: MainViewModel, onConnect: () -> Unit): Any {
        ConnectButtonContent.selectBestAndConnect(vm, onConnect)
        return Unit
    }
}

object `HomeScreenKt$HomeScreen$3` {
    @JvmStatic
    fun dismissFailover(vm: MainViewModel): Any {
        DismissFailoverContent.dismissFailover(vm)
        return Unit
    }
}

object `HomeScreenKt$HomeScreen$5` {
    @JvmStatic
    fun importClipboard(vm: MainViewModel): Any {
        ImportClipboardContent.importClipboard(vm)
        return Unit
    }
}

object `HomeScreenKt$HomeScreen$6` {
    @JvmStatic
    fun dismissClipboard(vm: MainViewModel): Any {
        DismissClipboardContent.dismissClipboard(vm)
        return Unit
    }
}

/** The kill-switch banner: [releaseKillSwitch] releases the internet, [retry] tries again. */
object `HomeScreenKt$HomeScreen$8` {
    @JvmStatic
    fun retry(vm: MainViewModel, onConnect: () -> Unit): Any = `HomeScreenKt$HomeScreen$8$1$1`.connectServer(onConnect)

    @JvmStatic
    fun releaseKillSwitch(vm: MainViewModel, onConnect: () -> Unit): Any {
        // Release is the one action here that calls the view model directly instead of a content
        // object.
        vm.releaseKillSwitch()
        return Unit
    }
}

object `HomeScreenKt$HomeScreen$8$1$1` {
    @JvmStatic
    fun connectServer(onConnect: () -> Unit): Any {
        KillSwitchBannerContent.connectServer(onConnect)
        return Unit
    }
}
