/*
 * Builds the import screen: a text box for pasting configs, buttons that fill or launch input
 * sources, an import action with a result card, and a subscription section with add, update-all
 * and per-item cards. Every piece of mutable state arrives as a State or MutableState owned by the
 * caller, so writes here recompose the caller and any other reader of the same holder. The
 * ViewModel does the actual importing and subscription work. The import result is handed to the
 * caller-supplied handle callback, and the subscription URL's validity is computed by the caller
 * and passed in as subUrlValid.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.ui.MainViewModel
import com.syrelix.vpn.ui.theme.ConnectedGreen
import com.syrelix.vpn.ui.theme.FailedRed
import com.syrelix.vpn.ui.toFarsiDigits

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun ImportScreenContent(
    innerPadding: PaddingValues,
    onImported: () -> Unit,
    vm: MainViewModel,
    subUrlValid: Boolean,
    textDelegate: MutableState<String>,
    resultDelegate: MutableState<MainViewModel.ImportResult?>,
    context: Context,
    cameraPermission: PermissionState,
    scanningDelegate: MutableState<Boolean>,
    galleryPicker: ManagedActivityResultLauncher<String, *>,
    filePicker: ManagedActivityResultLauncher<String, *>,
    subscriptionsDelegate: State<List<Subscription>>,
    updatingDelegate: State<Boolean>,
    subNameDelegate: MutableState<String>,
    subUrlDelegate: MutableState<String>,
    pendingDeleteDelegate: MutableState<Subscription?>,
    handle: (MainViewModel.ImportResult) -> Unit,
) {
    // Property delegation turns each passed-in holder into a plain local variable. Assigning
    // importText, for example, writes straight into textDelegate, so the caller sees the change at
    // once without any callback.
    var importText by textDelegate
    var importResult by resultDelegate
    var scanning by scanningDelegate
    val subscriptions by subscriptionsDelegate
    val isUpdating by updatingDelegate
    var subName by subNameDelegate
    var subUrl by subUrlDelegate
    var pendingDelete by pendingDeleteDelegate

    // verticalScroll comes before both padding calls, so the inner and horizontal padding sit
    // inside the scrolling content and scroll with it rather than framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(innerPadding)
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = "vless:// vmess:// trojan:// ss:// socks:// \u0648 \u0644\u06cc\u0646\u06a9 \u0627\u0634\u062a\u0631\u0627\u06a9 (Base64).",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Every edit clears importResult, so a result card from the last import never stays on
        // screen beside text it no longer describes.
        TextField(
            value = importText,
            onValueChange = {
                importText = it
                importResult = null
            },
            modifier = Modifier.fillMaxWidth().height(160.dp),
            label = { Text("کانفیگ(های) خود را وارد کنید") },
            supportingText = { Text("لینک کانفیگ یا محتوای Subscription...") },
        )

        Spacer(modifier = Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The box and the old result are replaced only when readClipboard returns non-null. A
            // null clip leaves both the existing text and any result card untouched.
            OutlinedButton(
                onClick = {
                    val clip = context.readClipboard()
                    if (clip != null) {
                        importText = clip
                        importResult = null
                    }
                },
                modifier = Modifier.weight(1f).height(48.dp),
            ) {
                Icon(
                    imageVector = Icons.Default.ContentPaste,
                    contentDescription = "paste",
                    modifier = Modifier.size(18.dp),
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text("کلیپبورد", fontSize = 12.sp)
            }

            // If camera permission is already granted, this only sets the shared scanning flag,
            // and whatever reads that flag shows the scanner. Otherwise it only requests
            // permission, so after a grant the user must tap again to start scanning.
            OutlinedButton(
                onClick = {
                    if (cameraPermission.status.isGranted) {
                        scanning = true
                    } else {
                        cameraPermission.launchPermissionRequest()
                    }
                },
                modifier = Modifier.weight(1f).height(48.dp),
            ) {
                Icon(
                    imageVector = Icons.Default.QrCodeScanner,
                    contentDescription = "QR",
                    modifier = Modifier.size(18.dp),
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text("اسکن QR", fontSize = 12.sp)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedButton(
                onClick = { galleryPicker.launch("image/*") },
                modifier = Modifier.weight(1f).height(48.dp),
            ) {
                Icon(
                    imageVector = Icons.Default.PhotoLibrary,
                    contentDescription = "gallery",
                    modifier = Modifier.size(18.dp),
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text("گالری QR", fontSize = 12.sp)
            }

            OutlinedButton(
                onClick = { filePicker.launch("*/*") },
                modifier = Modifier.weight(1f).height(48.dp),
            ) {
                Icon(
                    imageVector = Icons.Default.FolderOpen,
                    contentDescription = "file",
                    modifier = Modifier.size(18.dp),
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text("فایل", fontSize = 12.sp)
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // vm.importText returns an ImportResult synchronously, and that result goes straight to
        // handle. The button is disabled for blank text, so an input of only spaces or newlines
        // can never reach the parser.
        Button(
            onClick = { handle(vm.importText(importText)) },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = importText.isNotBlank(),
        ) {
            Icon(
                imageVector = Icons.Default.Download,
                contentDescription = "import",
                modifier = Modifier.size(18.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text("ایمپورت", fontWeight = FontWeight.Bold)
        }

        // importResult is a delegated property, and Kotlin cannot smart-cast those. Copying it
        // into a local val lets the null check below narrow result to non-null.
        val result = importResult
        if (result != null) {
            Spacer(modifier = Modifier.height(12.dp))
            // The card is tinted green or red by result.success at 12 percent alpha, so the
            // background stays faint behind the text.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14),
                colors = CardDefaults.cardColors(
                    containerColor = (if (result.success) ConnectedGreen else FailedRed).copy(alpha = 0.12f),
                ),
            ) {
                Text(
                    text = if (result.success) "ایمپورت انجام شد" else "ایمپورت ناموفق بود",
                    modifier = Modifier.padding(14.dp),
                )
                // The server count appears only on success, passed through toFarsiDigits. For
                // example, a count of 3 becomes the string "3 سرور" before conversion. The skipped
                // lines below are listed whether or not the import succeeded.
                if (result.success) {
                    Text(toFarsiDigits("${result.count} سرور"), modifier = Modifier.padding(horizontal = 14.dp))
                }
                // Each line that was skipped, as the parser reported it.
                for (line in result.skipped) {
                    Text(line, modifier = Modifier.padding(horizontal = 14.dp), color = FailedRed, fontSize = 12.sp)
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u0647\u0627",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            // The update-all action appears only when at least one subscription exists. It passes
            // vm::updateAllSubscriptions as a method reference and is disabled while isUpdating is
            // true, so a second bulk update cannot start while one is still shown as running.
            if (subscriptions.isNotEmpty()) {
                TextButton(
                    onClick = vm::updateAllSubscriptions,
                    enabled = !isUpdating,
                ) {
                    Text(if (isUpdating) "در حال به‌روزرسانی..." else "به‌روزرسانی همه")
                }
            }
        }

        // The progress bar is driven by the same isUpdating state, so it appears and disappears
        // together with the button's label change and disabled state.
        if (isUpdating) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp).height(3.dp),
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        TextField(
            value = subName,
            onValueChange = { subName = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("نام (اختیاری)") },
            singleLine = true,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Validity is decided by the caller and only reflected here: when subUrlValid is false,
        // the field shows the error styling and the supporting message. This field does not check
        // the URL itself.
        TextField(
            value = subUrl,
            onValueChange = { subUrl = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("URL اشتراک") },
            placeholder = { Text("https://example.com/sub/...") },
            supportingText = {
                if (!subUrlValid) {
                    Text("URL اشتراک معتبر نیست")
                }
            },
            isError = !subUrlValid,
            singleLine = true,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // All three conditions must hold. For example, with subUrl "   " and subUrlValid true,
        // isNotBlank fails and the button stays disabled. On click, the subscription is added
        // first, then both fields are cleared for the next entry, and finally onImported is
        // called.
        Button(
            onClick = {
                vm.addSubscription(subName, subUrl)
                subName = ""
                subUrl = ""
                onImported()
            },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = subUrl.isNotBlank() && subUrlValid && !isUpdating,
        ) {
            Icon(
                imageVector = Icons.Default.CloudDownload,
                contentDescription = "add sub",
                modifier = Modifier.size(18.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text("افزودن اشتراک", fontWeight = FontWeight.Bold)
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Cards are emitted in list order without keys. Each card's delete callback only stores
        // its subscription in pendingDelete, which this composable never reads, so whatever
        // follows a delete request is left to the holder of that state.
        for (sub in subscriptions) {
            SubscriptionCard(
                sub,
                vm,
                isUpdating,
                { pendingDelete = sub },
            )
        }

        Spacer(modifier = Modifier.height(32.dp))
    }
}
