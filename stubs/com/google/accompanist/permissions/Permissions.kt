// Stand-in: accompanist permissions: the state reads the permission from the app's context and asks for it through
// the activity's ActivityResultRegistry (RequestPermission); the answer updates the state, which recomposes.
package com.google.accompanist.permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalPermissionsApi

typealias PermissionState = m2.b_2

sealed interface PermissionStatus {
    object Granted : PermissionStatus

    data class Denied(val shouldShowRationale: Boolean) : PermissionStatus
}

val PermissionStatus.isGranted: Boolean get() = this == PermissionStatus.Granted

val PermissionStatus.shouldShowRationale: Boolean
    get() = (this as? PermissionStatus.Denied)?.shouldShowRationale ?: false

private class MutablePermissionState(override val permission: String, private val context: Context) : PermissionState {
    private val state = mutableStateOf(read())
    var launcher: ManagedActivityResultLauncher<String, Boolean>? = null

    override val status: PermissionStatus get() = state.value

    fun refresh() {
        state.value = read()
    }

    private fun read(): PermissionStatus =
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            PermissionStatus.Granted
        } else {
            val activity = generateSequence(context as Context?) { (it as? ContextWrapper)?.baseContext }
                .filterIsInstance<Activity>().firstOrNull()
            // With no activity in the context chain this gives no rationale, where accompanist
            // throws for want of an activity.
            PermissionStatus.Denied(activity?.shouldShowRequestPermissionRationale(permission) ?: false)
        }

    override fun launchPermissionRequest() {
        (launcher ?: error("permission launcher not ready")).launch(permission)
    }
}

@ExperimentalPermissionsApi
@Composable
fun rememberPermissionState(permission: String, onPermissionResult: (Boolean) -> Unit = {}): PermissionState {
    val context = LocalContext.current
    val state = remember(permission) { MutablePermissionState(permission, context) }
    // Rereads the permission on every recomposition; accompanist rereads it each time the
    // lifecycle resumes.
    state.refresh()
    state.launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        state.refresh()
        onPermissionResult(granted)
    }
    return state
}
