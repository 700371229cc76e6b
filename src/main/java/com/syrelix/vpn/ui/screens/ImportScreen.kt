/*
 * Import screen: a top bar, then a body whose state is a set of remembered fields plus the view
 * model's subscriptions and updating flows. The fields hold the link text, the last import result,
 * the scanning flag, the subscription name and URL, and the subscription awaiting deletion. Every
 * user action ends in one of the functions below, which receive those states cast to b0_2 and
 * write them directly. Typed, pasted, scanned, image and file input all reach vm.importText, and
 * showResult stores that result and calls onImported only on success. Image decoding and file
 * reading run in coroutines on the screen's scope, with file reading on Dispatchers.IO.
 */
@file:JvmName("ImportScreenKt")
@file:OptIn(ExperimentalPermissionsApi::class)

package com.syrelix.vpn.ui.screens

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.ui.MainViewModel
import com.syrelix.vpn.ui.action
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import r0.b0_2
import r0.m_2

/**
 * Import: pasted or typed links, the clipboard, a QR code from the camera or an image, a file, and
 * the subscriptions. [onSubscriptionImported] runs after servers are added; [onNavigateBack] leaves.
 */
@Composable
fun ImportScreen(modifier: Modifier = Modifier, onSubscriptionImported: () -> Unit, onNavigateBack: () -> Unit) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so both rows below
    // share it with other screens under that owner.
    val vm = viewModel<MainViewModel>()
    Column(modifier = modifier.fillMaxSize()) {
        // The top bar is composed first, so it sits above the body in the Column.
        ImportRowAction(vm, onNavigateBack, 0, 1).invoke(UiTree.composer, 0)
        ImportRowAction(vm, onSubscriptionImported, 0, 0).invoke(UiTree.composer, 0)
    }
}

/** The top bar: back, and the title. */
fun rowActions(vm: MainViewModel, onNavigateBack: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onNavigateBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "back") }
        Text("افزودن کانفیگ", fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
    return Unit
}

/** The screen's state, its pickers and camera permission, the QR scanner while scanning, the body, and the delete prompt. */
fun rowContent(vm: MainViewModel, onImported: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These six fields use plain remember, not rememberSaveable, so they reset when the activity
    // is recreated.
    val text = remember { mutableStateOf("") }
    val result = remember { mutableStateOf<MainViewModel.ImportResult?>(null) }
    val scanning = remember { mutableStateOf(false) }
    val subName = remember { mutableStateOf("") }
    val subUrl = remember { mutableStateOf("") }
    val pendingDelete = remember { mutableStateOf<Subscription?>(null) }
    val subscriptions = vm.subscriptions.collectAsState()
    val updating = vm.updating.collectAsState()
    val camera = rememberPermissionState(Manifest.permission.CAMERA)
    // Both pickers use GetContent; the MIME filter is supplied later, when launchGalleryPicker or
    // launchFilePicker calls launch.
    val galleryPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
        uriAction(UriImportAction(scope, context, vm, onImported, text.state, result.state)),
    )
    val filePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
        uriAction(UriImportAction(scope, vm, context, text.state, onImported, result.state)),
    )

    // The scanner and its close button are composed in addition to the body, which stays in
    // composition while scanning.
    if (scanning.value) {
        @Suppress("UNCHECKED_CAST")
        QrScanner(ScreenCallback(vm, scanning.state, onImported, text.state, result.state) as (String) -> Unit)
        TextButton(onClick = action(NoArgDispatcher(scanning.state, 12))) { Text("بستن") }
    }
    // isSubscriptionUrl runs on every recomposition with the current URL field; the trailing
    // lambda stores a result and calls onImported on success.
    ImportScreenContent(
        PaddingValues(0.dp), onImported, vm, isSubscriptionUrl(subUrl.value), text, result, context, camera,
        scanning, galleryPicker, filePicker, subscriptions, updating, subName, subUrl, pendingDelete,
    ) { r -> showResult(r, onImported, result.state) }

    // Copied to a local so the non-null smart cast holds; MutableState.value is an interface
    // property and cannot be smart-cast.
    val toDelete = pendingDelete.value
    if (toDelete != null) {
        // One cancel callback serves both dialog dismissal and the cancel button.
        val cancel = action(NoArgDispatcher(pendingDelete.state, 1))
        AlertDialog(
            onDismissRequest = cancel,
            confirmButton = {
                TextButton(
                    onClick = action(ScreenActionThunk2(vm, toDelete, pendingDelete.state, 1)),
                    content = ComposableSingletonsImportScreen.getLambda_12(),
                )
            },
            dismissButton = {
                TextButton(
                    onClick = cancel,
                    content = ComposableSingletonsImportScreen.getLambda_13(),
                )
            },
            title = ComposableSingletonsImportScreen.getLambda_14(),
            text = { Text(toDelete.name) },
        )
    }
    return Unit
}

/** One subscription: its content (name, switch, servers, usage, days, error, update and delete) in a card. */
@Composable
fun SubscriptionCard(sub: Subscription, vm: MainViewModel, updating: Boolean, onDelete: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        SubscriptionCardContent(sub, vm, updating, onDelete).invoke(this, UiTree.composer, 0)
    }
}

/** A blank field counts as valid (nothing to flag yet); otherwise an http(s) URL with a host. */
internal fun isSubscriptionUrl(url: String): Boolean {
    // Trimming first makes whitespace-only input count as blank, and so as valid.
    val u = url.trim()
    if (u.isEmpty()) return true
    val uri = runCatching { URI(u) }.getOrNull() ?: return false
    return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
}

/** The state as the b0_2 the Java thunks take (one class implements both). */
private val <T> MutableState<T>.state: b0_2 get() = this as b0_2

/**
 * Only the Function1 interface is checked at runtime; the Uri? parameter type is not.
 */
@Suppress("UNCHECKED_CAST")
private fun uriAction(action: UriImportAction): (Uri?) -> Unit = action as (Uri?) -> Unit

private fun showResult(r: MainViewModel.ImportResult, onImported: () -> Unit, result: b0_2) {
    // The result is stored before onImported runs; a failed import only updates the result.
    result.value = r
    if (r.success) onImported()
}

/** Closes the QR scanner. */
fun closeScanner(scanning: b0_2): Any {
    scanning.value = false
    return Unit
}

/** A QR code the camera read: the scanner closes and its text is imported. */
fun importScannedCode(vm: MainViewModel, scanning: b0_2, onImported: () -> Unit, text: b0_2, result: b0_2, value: String): Any {
    // Closing the scanner first and then filling the field means the scanned text stays visible
    // even if the import fails.
    scanning.value = false
    text.value = value
    showResult(vm.importText(value), onImported, result)
    return Unit
}

/** A picked image: its QR code's text goes into the field and is imported; an image without one fails. */
fun importUri(
    scope: CoroutineScope, context: Context, vm: MainViewModel, onImported: () -> Unit, text: b0_2, result: b0_2, uri: Uri?,
): Any {
    // A cancelled picker delivers null, and nothing changes.
    if (uri == null) return Unit
    // The coroutine belongs to the screen's scope, so leaving the screen cancels a decode in
    // progress.
    scope.launch {
        // A null decode becomes "", which replaces the field and is still imported.
        val value = QrImage.decode(context, uri).orEmpty()
        text.value = value
        showResult(vm.importText(value), onImported, result)
    }
    return Unit
}

/** A picked file: its text is read (the file closed) and imported; an unreadable file fails. */
fun importUriThenClose(
    scope: CoroutineScope, context: Context, vm: MainViewModel, onImported: () -> Unit, text: b0_2, result: b0_2, uri: Uri?,
): Any {
    if (uri == null) return Unit
    scope.launch {
        // use closes the stream even if reading throws. A null stream or any exception gives "",
        // and the bytes are decoded as UTF-8 with malformed sequences replaced.
        val content = withContext(Dispatchers.IO) {
            runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) } }
                .getOrNull()
        }.orEmpty()
        // After withContext returns, the state writes run on the scope's dispatcher, not on IO.
        text.value = content
        showResult(vm.importText(content), onImported, result)
    }
    return Unit
}

/** The screen's event lambdas under the names the Java thunks call. */
object `ImportScreenKt$ImportScreen$3` {
    @JvmStatic
    fun importFromText(vm: MainViewModel, onImported: () -> Unit, text: b0_2, result: b0_2): Any {
        // The text state must hold a String, or the cast throws.
        showResult(vm.importText(text.value as String), onImported, result)
        return Unit
    }

    /** Adds the subscription, clears both fields, then [onImported]. */
    @JvmStatic
    fun submitSubscription(vm: MainViewModel, onImported: () -> Unit, name: b0_2, url: b0_2): Any {
        // Name and URL go to the view model as typed; the fields are cleared only if
        // addSubscription returns without throwing.
        vm.addSubscription(name.value as String, url.value as String)
        name.value = ""
        url.value = ""
        onImported()
        return Unit
    }

    @JvmStatic
    fun launchGalleryPicker(launcher: c.f_2<String, *>): Any {
        launcher.launch("image/*")
        return Unit
    }

    @JvmStatic
    fun launchFilePicker(launcher: c.f_2<String, *>): Any {
        launcher.launch("*/*")
        return Unit
    }

    /** Scans when the camera may be used; otherwise asks for it. */
    @JvmStatic
    fun requestCameraPermission(camera: m2.b_2, scanning: b0_2): Any {
        // Only a granted status sets scanning here; launching the permission request leaves it
        // false.
        if (camera.status.isGranted) scanning.value = true else camera.launchPermissionRequest()
        return Unit
    }

    @JvmStatic
    fun setPendingDelete(sub: Subscription, pendingDelete: b0_2): Any {
        pendingDelete.value = sub
        return Unit
    }

    /** The clipboard's text into the field; an empty clipboard leaves field and result as they are. */
    @JvmStatic
    fun pasteFromClipboard(context: Context, text: b0_2, result: b0_2): Any {
        // Pasting replaces the whole field and clears the previous result.
        val clip = context.readClipboard()
        if (clip != null) {
            text.value = clip
            result.value = null
        }
        return Unit
    }

    /** An edit clears the last result. */
    @JvmStatic
    fun onTextChanged(text: b0_2, result: b0_2, value: String): Any {
        text.value = value
        // Clearing the result on every keystroke removes a stale success or error message once the
        // text differs.
        result.value = null
        return Unit
    }

    /** The subscription name field. */
    @JvmStatic
    fun setSubscriptionName(name: b0_2, value: String): Any {
        name.value = value
        return Unit
    }

    /** The subscription URL field. */
    @JvmStatic
    fun setSubscriptionUrl(url: b0_2, value: String): Any {
        url.value = value
        return Unit
    }
}

/** The delete prompt's confirm: the subscription and its servers go, and the prompt closes. */
object `ImportScreenKt$ImportScreen$4$2` {
    @JvmStatic
    fun confirmDelete(vm: MainViewModel, sub: Subscription, pendingDelete: b0_2): Any {
        // The prompt closes by clearing pendingDelete after the call returns; if
        // deleteSubscription throws, the prompt stays open.
        vm.deleteSubscription(sub.id)
        pendingDelete.value = null
        return Unit
    }
}

/** The delete prompt's cancel. */
object `ImportScreenKt$ImportScreen$4$3` {
    @JvmStatic
    fun cancelDelete(pendingDelete: b0_2): Any {
        pendingDelete.value = null
        return Unit
    }
}

object `ImportScreenKt$SubscriptionCard$1` {
    @JvmStatic
    fun updateSubscription(vm: MainViewModel, sub: Subscription): Any {
        vm.updateSubscription(sub.id)
        return Unit
    }

    @JvmStatic
    fun identityProgress(value: Float): Any = value
}

/** The card's update button: a spinner while updating, else the refresh icon. */
internal class SubscriptionUpdateButtonContent(private val updating: Boolean, private val sub: Subscription) :
    Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, changed: Int) {
        // updating is fixed at construction, so showing a changed state needs a new instance of
        // this class.
        if (updating) CircularProgressIndicator() else Icon(Icons.Filled.Refresh, contentDescription = "update")
    }
}

/** The card's delete button: the delete icon. */
internal class SubscriptionDeleteButtonContent(private val sub: Subscription) : Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, changed: Int) {
        Icon(Icons.Filled.Delete, contentDescription = "delete")
    }
}
