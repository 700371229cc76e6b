/*
 * Shows the app's buffered log followed by the last crash report, with actions to send, copy,
 * reread and clear it. diagnosticsText builds the report from LogBuffer and CrashLogger. The
 * screen holds it in one remembered state that reload and clearCrashReport overwrite and that
 * sendReport and copyReport read. The action objects get that state as a b0_2 through the thunks,
 * so each button acts on whatever text is shown when it is pressed. copyReport also takes the
 * screen's coroutine scope and the snackbar holder, because its confirmation is shown from a
 * launched coroutine.
 */
@file:JvmName("DiagnosticsScreenKt")

package com.syrelix.vpn.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.util.CrashLogger
import com.syrelix.vpn.util.LogBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o0.A1_2
import r0.b0_2
import r0.m_2

/** The app's recent log and its last crash report: refresh, copy, clear, send. */
@Composable
fun DiagnosticsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read once, when the screen enters composition. The text changes only when an action writes
    // this state, so new log lines do not appear until a reload.
    val text = remember { mutableStateOf(diagnosticsText(context)) }
    // remember keeps one holder across recompositions, so the message that copyReport sets is the
    // one the Text below the buttons reads.
    val snackbar = remember { A1_2() }
    val composer = UiTree.composer
    val singletons = `ComposableSingletons$DiagnosticsScreenKt`

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, "بازگشت") }
            Text("عیب‌یابی", style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = ContextThunk(context, text.short(), 0) as () -> Unit) { singletons.lambda_1(composer, 0) }
        }
        Row {
            TextButton(onClick = ScreenActionThunk(context, scope, text.short(), snackbar) as () -> Unit) { singletons.lambda_2(this, composer, 0) }
            TextButton(onClick = ContextThunk(context, text.short(), 1) as () -> Unit) { singletons.lambda_3(this, composer, 0) }
            TextButton(onClick = ContextThunk(context, text.short(), 2) as () -> Unit) { singletons.lambda_4(this, composer, 0) }
        }
        // Nothing is shown while the holder has no current message.
        snackbar.currentMessage?.let { Text(it) }
        // This inner column scrolls on its own, so a long report stays below the fixed button
        // rows.
        Column(Modifier.verticalScroll(rememberScrollState())) { Text(text.value, style = MaterialTheme.typography.bodySmall) }
    }
}

/** DiagnosticsScreen in compiled form (DiagnosticsPerAppSlot). */
fun diagnosticsScreenRestart(onBack: () -> Unit, changed: Int, composer: m_2?, unused: Int): Any = done { DiagnosticsScreen(onBack) }

/** The buffered log, then the last crash report when there is one. */
internal fun diagnosticsText(context: Context): String {
    val crash = CrashLogger.read(context)
    // A blank crash report, empty or whitespace only, leaves just the log. For example, log "a"
    // with crash "b" gives "a\n\nb", and with crash " " gives "a".
    return if (crash.isBlank()) LogBuffer.text() else LogBuffer.text() + "\n\n" + crash
}

/** The top bar's send action. */
object `DiagnosticsScreenKt$DiagnosticsScreen$2` {
    /** Sends the report through the apps that take text (a chooser). */
    @JvmStatic
    fun sendReport(context: Context, text: b0_2): Any = done {
        // The whole report goes as EXTRA_TEXT; text.value must hold a String or the cast throws.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.value as String)
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity when the context is not an
        // Activity.
        context.startActivity(Intent.createChooser(send, "ارسال گزارش").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The copy, clear and refresh actions. */
object `DiagnosticsScreenKt$DiagnosticsScreen$3` {
    /** Reads the log again. */
    @JvmStatic
    fun reload(context: Context, text: b0_2): Any = done { text.value = diagnosticsText(context) }

    /** Copies the report to the clipboard and says so. */
    @JvmStatic
    fun copyReport(context: Context, scope: CoroutineScope, text: b0_2, snackbar: A1_2): Any = done {
        // The !! throws when no ClipboardManager service is returned.
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        // The clip takes the text as it is at this moment; later reloads do not change what was
        // copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("Syrelix log", text.value as String))
        // The coroutine belongs to the screen's scope and is cancelled if the screen leaves
        // composition before it finishes.
        scope.launch { snackbar.showSnackbar("گزارش کپی شد.") }
    }

    /** Deletes the crash report and shows what remains. */
    @JvmStatic
    fun clearCrashReport(context: Context, text: b0_2): Any = done {
        // Clearing first means the rebuilt text holds only the log part.
        CrashLogger.clear(context)
        text.value = diagnosticsText(context)
    }
}
