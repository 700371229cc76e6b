/*
 * Drives the server list screen. ServersScreen collects servers, subscriptions, the selection and
 * the test state from MainViewModel. It keeps the query, the favourites filter and the sort choice
 * in saveable state, and the three dialog targets in plain state. filterServers picks and orders
 * the servers, which are then grouped by subscription for the LazyColumn. The small getters and
 * setters read and write those holders; each dialog appears while its holder is non-null and
 * closes when it is set back to null.
 */
@file:JvmName("ServersScreenKt")

package com.syrelix.vpn.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.ui.MainViewModel
import com.syrelix.vpn.ui.toFarsiDigits
import com.syrelix.vpn.ui.theme.ConnectedGreen
import com.syrelix.vpn.ui.theme.FailedRed
import com.syrelix.vpn.ui.theme.NeutralGray
import com.syrelix.vpn.ui.theme.SyrelixTokens
import r0.b0_2
import r0.m_2

/**
 * The server list: search by name, address or subscription, a favourites filter, sorting by name or
 * latency, latency tests, and per server a menu (precise test, QR, copy, share, edit, delete).
 * Servers are grouped by subscription, each group under its usage strip. A tap selects the server
 * and calls [onConnect].
 */
@Composable
fun ServersScreen(vm: MainViewModel, onConnect: () -> Unit, onAddServer: () -> Unit, onEditServer: (String) -> Unit) {
    val context = LocalContext.current
    // collectAsState recomposes the screen whenever one of these view-model flows emits, and the
    // filter below then reruns over the new values.
    val servers by vm.servers.collectAsState()
    val subscriptions by vm.subscriptions.collectAsState()
    val selectedId by vm.selectedId.collectAsState()
    val testing by vm.testing.collectAsState()
    // rememberSaveable keeps the search, the favourites filter and the sort choice across
    // configuration changes. The three holders below use remember, so they reset to null then and
    // any open dialog closes.
    val query = rememberSaveable { mutableStateOf("") }
    val favoritesOnly = rememberSaveable { mutableStateOf(false) }
    val sortByPing = rememberSaveable { mutableStateOf(false) }
    val menuFor = remember { mutableStateOf<ServerConfig?>(null) }
    val pendingQr = remember { mutableStateOf<ServerConfig?>(null) }
    val pendingDelete = remember { mutableStateOf<ServerConfig?>(null) }
    val composer = UiTree.composer

    Column(modifier = Modifier.fillMaxSize().padding(SyrelixTokens.pageInset)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("سرورها", style = MaterialTheme.typography.titleLarge)
            Row { ServersScreenTopBarActions(onAddServer, state(favoritesOnly))(this, composer, 0) }
        }
        OutlinedTextField(
            value = currentQuery(state(query)),
            onValueChange = remember { callback(StringCallbackDispatcher(state(query), 10)) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { ComposableSingletonsServersScreen.lambda_10(composer, 0) },
            leadingIcon = { ComposableSingletonsServersScreen.lambda_3(composer, 0) },
            trailingIcon = { ClearQueryButton(state(query))(composer, 0) },
            singleLine = true,
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = remember { action(NoArgDispatcher(state(sortByPing), 5)) }) {
                SortByPingLabel(state(sortByPing))(this, composer, 0)
            }
            // The action is chosen from testing on each recomposition: CancelTestReference while a
            // test runs, TestAllReference otherwise. The same button therefore starts and stops
            // the test.
            TestButton(testing, if (testing) action(CancelTestReference(vm)) else action(TestAllReference(vm)))
        }
        // Runs on every recomposition, so typing, toggling favourites or the sort, or a new server
        // list from the view model reorders the list at once.
        val shown = filterServers(
            servers, subscriptions, currentQuery(state(query)), isFavoritesOnly(state(favoritesOnly)),
            isSortByPing(state(sortByPing)),
        )
        // The add button appears only when there are no servers at all. When servers exist but
        // none match, the list is simply empty.
        if (servers.isEmpty()) {
            Button(onClick = onAddServer) { ComposableSingletonsServersScreen.lambda_7(this, composer, 0) }
        } else {
            // groupBy keeps the sorted order inside each group and orders the groups by their
            // first server. Sorting by latency therefore also orders the groups by their fastest
            // member.
            val groups: Map<String, List<ServerConfig>> = shown.groupBy { it.group }
            // Subscriptions are keyed by id, the same key filterServers uses to look up s.group.
            val list = PerAppOrServersLambda(groups, subscriptions.associateBy { it.id }, selectedId, vm, onConnect, state(menuFor))
            @Suppress("UNCHECKED_CAST")
            LazyColumn(modifier = Modifier.fillMaxWidth(), content = list as LazyListScope.() -> Unit)
        }
    }

    // Each dialog shows exactly while its holder is non-null and takes its server from that
    // holder; setting the holder to null is how each one is closed.
    menuFor.value?.let { server ->
        AlertDialog(
            onDismissRequest = remember { action(NoArgDispatcher(state(menuFor), 15)) },
            confirmButton = {
                TextButton(onClick = remember { action(NoArgDispatcher(state(menuFor), 7)) }) {
                    ComposableSingletonsServersScreen.lambda_13(this, composer, 0)
                }
            },
            title = { Text(serverTitle(server)) },
            text = { ServersScreenMenuItems(server, vm, context, onEditServer, menuFor, pendingQr, pendingDelete)() },
        )
    }
    pendingQr.value?.let { server ->
        AlertDialog(
            onDismissRequest = remember { action(NoArgDispatcher(state(pendingQr), 14)) },
            confirmButton = { ShareServerButton(context, server)(composer, 0) },
            dismissButton = { ClearPendingQrButton(state(pendingQr))(composer, 0) },
            title = { Text(serverTitle(server)) },
            text = { QrCode(server.rawUri) },
        )
    }
    pendingDelete.value?.let { server ->
        AlertDialog(
            onDismissRequest = remember { action(NoArgDispatcher(state(pendingDelete), 13)) },
            confirmButton = { ServersScreenDeleteConfirm(vm, server, pendingDelete)() },
            dismissButton = { ServersScreenDeleteDismiss(pendingDelete)() },
            title = { ComposableSingletonsServersScreen.lambda_2(composer, 0) },
            text = { Text(serverTitle(server)) },
        )
    }
}

/**
 * The servers [ServersScreen] lists: those matching [query] in name, address or subscription name,
 * only favourites when [favoritesOnly], sorted by latency (untested and failed last) or by name.
 */
internal fun filterServers(
    all: List<ServerConfig>,
    subscriptions: List<Subscription>,
    query: String,
    favoritesOnly: Boolean,
    sortByPing: Boolean,
): List<ServerConfig> {
    // Example: query " de " trims to "de". A server named "Delta" matches by name with case
    // ignored, and so does one whose group is the id of a subscription named "Index". An empty
    // query after trimming keeps every server.
    val q = query.trim()
    val subNames = subscriptions.associate { it.id to it.name }
    // A server whose group has no entry in subNames gets null here, which is not equal to true, so
    // it can match only by name or address.
    val matching = all.filter { s ->
        (!favoritesOnly || s.favorite) && (
            q.isEmpty() || s.name.contains(q, true) || s.address.contains(q, true) ||
                subNames[s.group]?.contains(q, true) == true
            )
    }
    // compareBy puts false before true, so tested servers come first in rising pingMs and those
    // with null pingMs go last. Example: 250, null, 90 sorts to 90, 250, null.
    return if (sortByPing) matching.sortedWith(compareBy({ it.pingMs == null }, { it.pingMs }))
    else matching.sortedBy { it.displayLabel.lowercase() }
}

// The screen's states, read and written through the holders the pieces capture.

@Suppress("UNCHECKED_CAST")
private fun state(s: MutableState<*>): b0_2 = s as b0_2

@Suppress("UNCHECKED_CAST")
private fun action(thunk: Function0<*>): () -> Unit = thunk as () -> Unit

@Suppress("UNCHECKED_CAST")
private fun callback(thunk: Function1<*, *>): (String) -> Unit = thunk as (String) -> Unit

/**
 * These accessors cast the holder's untyped value, so each getter expects the type its setter
 * stores: Boolean or String.
 */
fun isFavoritesOnly(favoritesOnly: b0_2): Boolean = favoritesOnly.value as Boolean

fun setFavoritesOnly(favoritesOnly: b0_2, value: Boolean) {
    favoritesOnly.value = value
}

fun currentQuery(query: b0_2): String = query.value as String

fun setQuery(query: b0_2, value: String) {
    query.value = value
}

fun isSortByPing(sortByPing: b0_2): Boolean = sortByPing.value as Boolean

fun setMenuFor(menuFor: b0_2, server: ServerConfig?) {
    menuFor.value = server
}

fun setPendingQr(pendingQr: b0_2, server: ServerConfig?) {
    pendingQr.value = server
}

/** The menu's dismissal (outside tap or back). */
fun dismissMenu(menuFor: b0_2): Any {
    // Clearing menuFor removes the menu dialog on the next recomposition, since it is shown only
    // while the holder is non-null.
    setMenuFor(menuFor, null)
    return Unit
}

/** The QR dialog's dismissal. */
fun dismissQrDialog(pendingQr: b0_2): Any {
    setPendingQr(pendingQr, null)
    return Unit
}

/** The delete confirmation's dismissal: nothing is removed. */
fun dismissDelete(pendingDelete: b0_2): Any {
    pendingDelete.value = null
    return Unit
}

/**
 * displayLabel serves both as the card title and as the name sort key in filterServers.
 */
fun serverTitle(server: ServerConfig): String = server.displayLabel

fun serverSubtitle(server: ServerConfig): String = server.transportLabel

/** One server: title and transport, the in-use tag, its latency, the favourite star and the menu button. */
@Composable
fun ServerItem(server: ServerConfig, selected: Boolean, onClick: () -> Unit, onFavorite: () -> Unit, onMenu: () -> Unit) {
    // The whole card is the tap target for onClick; the favourite and menu buttons have their own
    // handlers.
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Column {
                Text(serverTitle(server), style = MaterialTheme.typography.titleMedium)
                Text(serverSubtitle(server), color = NeutralGray, fontSize = 12.sp)
            }
            // The in-use tag appears only for the selected server. It uses Tag's default onClick,
            // which does nothing.
            if (selected) Tag("در حال استفاده", ConnectedGreen)
            ServerLatency(server, NeutralGray.value)
            IconButton(onClick = onFavorite) { CountryServerCardFavoriteLabel(server, NeutralGray.value)(UiTree.composer, 0) }
            IconButton(onClick = onMenu) { Icon(Icons.named("Filled.MoreVert"), contentDescription = "گزینه‌ها") }
        }
    }
}

/** The last test's result: milliseconds, failed, or not tested ([muted]). */
@Composable
fun ServerLatency(server: ServerConfig, muted: Long) {
    // Example: 120 ms is green, 450 ms is orange, and 800 ms is red because both bounds are
    // exclusive. The digits go through toFarsiDigits before " ms" is appended.
    val ms = server.pingMs
    when {
        ms != null -> LatencyLabel((if (ms < 300) ConnectedGreen else if (ms < 800) SyrelixTokens.orange else FailedRed).value, toFarsiDigits("$ms") + " ms")
        // latencyTested with no pingMs is shown as failed; when neither is set, the server counts
        // as untested and is drawn in muted.
        server.latencyTested -> LatencyLabel(FailedRed.value, "ناموفق")
        else -> LatencyLabel(muted, "—")
    }
}

@Composable
fun LatencyLabel(color: Long, label: String) {
    Text(label, color = Color(color), fontSize = 12.sp)
}

/** A small coloured tag. */
@Composable
fun Tag(text: String, color: Color, onClick: () -> Unit = {}) {
    Text(text, color = color, fontSize = 12.sp, modifier = Modifier.clickable(onClick = onClick))
}

/** "Latency test" while idle, "stop test" while a test runs. */
@Composable
fun TestButton(testing: Boolean, onClick: () -> Unit) {
    val composer = UiTree.composer
    OutlinedButton(onClick = onClick) {
        // Only the label changes with testing; the click action comes from the caller.
        if (testing) ComposableSingletonsServersScreen.lambda_5(this, composer, 0)
        else ComposableSingletonsServersScreen.lambda_6(this, composer, 0)
    }
}

/** One entry of the server menu. */
@Composable
fun MenuItem(label: String, color: Color = Color.Unspecified, onClick: () -> Unit) {
    Text(label, color = color, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp))
}

/** A subscription's remaining traffic and days, with a usage bar when it has a quota. */
fun SubscriptionUsageStrip(sub: Subscription, composer: m_2, changed: Int) {
    // Example: 3 GB used of a 10 GB total gives 0.3, and usage past the quota is clamped to 1. A
    // totalBytes of 0 or below counts as no quota and gives fraction 0 without dividing.
    val hasQuota = sub.totalBytes > 0
    val fraction = if (hasQuota) (sub.usedBytes.toFloat() / sub.totalBytes).coerceIn(0f, 1f) else 0f
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        SubscriptionUsageStripContent(sub, hasQuota, fraction, sub.remainingDays)(this, composer, 0)
    }
}

/** [text] as a QR code. */
@Composable
fun QrCode(text: String) {
    // Keyed on text, so the 512-pixel code is encoded again only when the text changes; it is
    // drawn scaled to 240 dp.
    val bitmap = remember(text) { qrBitmap(text, 512) }
    Image(BitmapPainter(bitmap.asImageBitmap()), contentDescription = null, modifier = Modifier.size(240.dp))
}

internal fun qrBitmap(text: String, size: Int): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // Pixels are laid out row by row: index i is column i % width and row i / width. Example: with
    // width 512, i = 1025 gives column 1, row 2. Set modules are black and the rest white.
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    // The bitmap takes the matrix's own width and height rather than size.
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

/**
 * Replaces the clipboard's primary clip with text as plain text under the label "link".
 */
fun copyText(context: Context, text: String) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", text))
}

/** Offers [text] to other apps through the system share sheet. */
fun shareText(context: Context, text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an activity; the
    // chooser is given no title.
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

// Compiled forms (the JVM names the Java slots call); the composer is the current one, $changed
// and $default are not needed by a composer that never skips.

fun renderServersScreen(vm: MainViewModel, onConnect: () -> Unit, onAddServer: () -> Unit, onEditServer: (String) -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    ServersScreen(vm, onConnect, onAddServer, onEditServer)
    return Unit
}

fun renderServerItem(server: ServerConfig, selected: Boolean, onClick: () -> Unit, onFavorite: () -> Unit, onMenu: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    ServerItem(server, selected, onClick, onFavorite, onMenu)
    return Unit
}

fun renderServerLatency(server: ServerConfig, muted: Long, changed: Int, composer: m_2?, force: Int?): Any {
    ServerLatency(server, muted)
    return Unit
}

fun renderLatencyLabel(color: Long, label: String, changed: Int, composer: m_2?, force: Int?): Any {
    LatencyLabel(color, label)
    return Unit
}

fun renderSubscription(sub: Subscription, changed: Int, composer: m_2?, force: Int?): Any {
    // A null composer falls back to UiTree.composer, since SubscriptionUsageStrip takes a non-null
    // one.
    SubscriptionUsageStrip(sub, composer ?: UiTree.composer, changed)
    return Unit
}

fun renderTestButton(testing: Boolean, onClick: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    TestButton(testing, onClick)
    return Unit
}

fun renderTag(text: String, color: Color, onClick: (() -> Unit)?, changed: Int, default: Int, composer: m_2?, force: Int): Any {
    // A null onClick becomes an empty lambda, the same as Tag's default.
    Tag(text, color, onClick ?: {})
    return Unit
}
