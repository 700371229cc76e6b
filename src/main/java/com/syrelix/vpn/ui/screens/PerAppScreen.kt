/*
 * Lets the user pick which installed apps take part in per-app routing, and persists the choice.
 * PerAppScreen loads the app list once per context, filters and sorts it on each recomposition,
 * and hands a snapshot to listContent. The handlers (setPerAppBypass, togglePerApp, choose,
 * clearSelections) write the Compose state holder first and then the same value to Prefs, so the
 * screen and the stored settings stay equal while it is open. toggleShowSystem and setQuery touch
 * only screen state.
 */
@file:JvmName("PerAppScreenKt")

package com.syrelix.vpn.ui.screens

import android.content.pm.ApplicationInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.data.Prefs
import r0.b0_2
import r0.m_2

/**
 * Per-app routing: the installed apps (system apps on request), searchable; the chosen ones either
 * bypass the VPN or are the only ones sent through it. The mode and the chosen packages are stored
 * in [Prefs] (perAppBypass, perAppPackages), which the VPN service applies to the tunnel.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PerAppScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Keyed on context, so a new context yields a new Prefs. bypass and selected below copy its
    // values only on first composition; after that they are kept equal by writing both.
    val prefs = remember(context) { Prefs(context) }
    val query = remember { mutableStateOf("") }
    val showSystem = remember { mutableStateOf(false) }
    val bypass = remember { mutableStateOf(prefs.perAppBypass) }
    val selected = remember { mutableStateOf(prefs.perAppPackages) }
    @Suppress("UNCHECKED_CAST")
    val apps = remember(context) {
        // getInstalledApplications runs only when context changes. System apps stay in apps and
        // are hidden by the filter below unless showSystem is on.
        context.packageManager.getInstalledApplications(0).map(ContextAppDispatch(context, 0) as (ApplicationInfo) -> AppEntry)
    }
    // Recomputed on every recomposition. Example: with showSystem off and query "no", a user app
    // labelled "Notes" stays (case ignored), while a system app is dropped. A blank query keeps
    // every user app. Ordering uses the lowercase label, so "alpha" comes before "Beta".
    val shown = apps
        .filter { showSystem.value || !it.system }
        .filter { query.value.isBlank() || it.label.contains(query.value, ignoreCase = true) || it.pkg.contains(query.value, ignoreCase = true) }
        .sortedBy { it.label.lowercase() }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, "بازگشت") }
            Text("انتخاب برنامه‌ها", style = MaterialTheme.typography.titleLarge)
        }
        // onBypass passes true and onOnly passes false. Each is used both by its row's click and
        // by its radio button, so tapping anywhere on a row counts as choosing it.
        val mode = ScreenCallback(prefs, bypass.short(), selected.short(), showSystem.short(), query.short(), 0)
        val onBypass = { mode(true); Unit }
        Row(Modifier.fillMaxWidth().clickable(onClick = onBypass)) {
            RadioButton(bypass.value, onBypass)
            `lambda-1`()
        }
        val onOnly = { mode(false); Unit }
        Row(Modifier.fillMaxWidth().clickable(onClick = onOnly)) {
            RadioButton(!bypass.value, onOnly)
            `lambda-2`()
        }
        Row(Modifier.fillMaxWidth()) {
            `lambda-3`()
            // Flips showSystem. The list follows on the next recomposition, because shown reads
            // showSystem.value.
            val toggleSystem = NoArgDispatcher(showSystem.short(), 2) as () -> Unit
            Switch(showSystem.value, { toggleSystem() })
        }
        OutlinedTextField(
            query.value,
            StringCallbackDispatcher(query.short(), 9) as (String) -> Unit,
            Modifier.fillMaxWidth(),
            label = `lambda-4`,
            singleLine = true,
        )
        TextButton(onClick = ScreenActionThunk(prefs, selected.short(), query.short(), showSystem.short()) as () -> Unit, content = `lambda-5`)
        // A fresh ArrayList of shown is handed over, so the rows index a list that later filtering
        // does not alter.
        val list = PerAppOrServersLambda(ArrayList(shown), prefs, query.short(), showSystem.short(), bypass.short(), selected.short())
        LazyColumn(Modifier.fillMaxWidth(), content = list as LazyListScope.() -> Unit)
    }
}

/** PerAppScreen in compiled form (DiagnosticsPerAppSlot). */
fun perAppScreenRestart(onBack: () -> Unit, changed: Int, composer: m_2?, unused: Int): Any = done { PerAppScreen(onBack) }

/** The mode chosen (ScreenCallback 0): true sends the chosen apps around the VPN, false only them through it. */
fun setPerAppBypass(prefs: Prefs, bypass: b0_2, selected: b0_2, showSystem: b0_2, query: b0_2, on: Boolean): Any = done {
    bypass.value = on
    prefs.perAppBypass = on
}

internal object `PerAppScreenKt$PerAppScreen$1` {
    /** A row's key: its package. */
    @JvmStatic
    fun appRowKey(app: AppEntry): Any = app.pkg

    /** The search typed. */
    @JvmStatic
    fun setQuery(query: b0_2, text: String): Any = done { query.value = text }

    /** "Clear selections": no app is chosen any more. */
    @JvmStatic
    fun clearSelections(prefs: Prefs, selected: b0_2, query: b0_2, showSystem: b0_2): Any = done {
        // Empties the state and the stored set together; perAppBypass is left as it was.
        selected.value = emptySet<String>()
        prefs.perAppPackages = emptySet()
    }

    /** One row a shown app: a tick marks it chosen. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun listContent(apps: ArrayList<*>, prefs: Prefs, query: b0_2, showSystem: b0_2, bypass: b0_2, selected: b0_2, scope: a0.t_2): Any {
        // One row per entry of the snapshot, looked up by index i. chosen is read from selected
        // each time the row composes, so a toggle redraws the tick.
        scope.items(apps.size, ItemKey(ServerConfigMapper(0), apps) as (Int) -> Any) { i ->
            val app = apps[i] as AppEntry
            @Suppress("UNCHECKED_CAST")
            val chosen = app.pkg in (selected.value as Set<String>)
            // Both the row click and the checkbox go through choose: the row passes !chosen, and
            // the checkbox passes the value it reports.
            val toggle = { on: Boolean -> `PerAppScreenKt$PerAppScreen$1$1$3`.choose(prefs, selected, app.pkg, on); Unit }
            Row(Modifier.fillMaxWidth().clickable { toggle(!chosen) }.padding(vertical = 6.dp)) {
                Checkbox(chosen, toggle)
                Column {
                    Text(app.label)
                    Text(app.pkg, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        return Unit
    }
}

object `PerAppScreenKt$PerAppScreen$1$1$3` {
    /** "Show system apps" switched. */
    @JvmStatic
    fun toggleShowSystem(showSystem: b0_2): Any = done { showSystem.value = !(showSystem.value as Boolean) }

    /** The other mode (ScreenActionThunk2 2). */
    @JvmStatic
    fun togglePerApp(prefs: Prefs, bypass: b0_2, selected: b0_2): Any = done {
        bypass.value = !(bypass.value as Boolean)
        // Prefs is written from the state just flipped, so the stored mode is always the new
        // value: false becomes true and is stored as true.
        prefs.perAppBypass = bypass.value as Boolean
    }

    /** [pkg] chosen or dropped; the set is stored at once. */
    @JvmStatic
    fun choose(prefs: Prefs, selected: b0_2, pkg: String, on: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val now = selected.value as Set<String>
        // Set arithmetic makes repeats harmless: adding a package already chosen, or dropping one
        // not chosen, gives an equal set. Example: {a, b} with on = true for c gives {a, b, c};
        // with on = false for b it gives {a}.
        val next = if (on) now + pkg else now - pkg
        selected.value = next
        prefs.perAppPackages = next
    }
}
