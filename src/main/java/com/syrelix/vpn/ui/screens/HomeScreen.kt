/*
 * Home screen driven by MainViewModel flows. The connection state chooses the status text, the
 * kill-switch banner, the plain error line and what the main button does. The selected server
 * fills the card, and the failover and clipboard values open their dialogs. Actions are built as
 * thunks with an index, wrapped by action() and remembered on vm and onConnectServer, so
 * recomposition keeps the same callback objects. The smaller composables take only plain values
 * and callbacks. The render functions give each a fixed JVM signature and ignore their changed,
 * default, composer and force arguments.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.account.persianDigits
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.ui.MainViewModel
import com.syrelix.vpn.ui.action
import com.syrelix.vpn.ui.formatBytes
import com.syrelix.vpn.ui.theme.ConnectedGreen
import com.syrelix.vpn.ui.theme.FailedRed
import com.syrelix.vpn.ui.theme.NeutralGray
import com.syrelix.vpn.ui.theme.SyrelixTokens
import com.syrelix.vpn.vpn.ConnStatus
import com.syrelix.vpn.vpn.ConnectionState
import r0.d1_2
import r0.m_2

/**
 * Home: the kill-switch banner, the connection status and its button, the chosen server, the live
 * figures while connected, and the fail-over and clipboard prompts. [onConnectServer] asks for the
 * VPN permission and connects to the selected server.
 */
@Composable
fun HomeScreen(vm: MainViewModel, onConnectServer: () -> Unit, onOpenServers: () -> Unit, onClose: () -> Unit) {
    // Kept as a State, not a delegate, because the State object itself is passed on, cast to d1_2,
    // to the banner content.
    val state = vm.connection.collectAsState()
    val selected by vm.selected.collectAsState()
    val failover by vm.failover.collectAsState()
    val clipboard by vm.clipboard.collectAsState()
    val stateDelegate = state as d1_2
    // One snapshot for this pass; every check below reads it, so status, error and server agree
    // within a composition.
    val connection = `HomeScreen$lambda$0`(stateDelegate)
    // Rebuilt only when vm or onConnectServer changes; otherwise the same banner content is
    // reused.
    val banner = remember(vm, onConnectServer) { KillSwitchBannerContent(vm, onConnectServer, stateDelegate) }

    Column(
        modifier = Modifier.fillMaxSize().padding(SyrelixTokens.pageInset),
        verticalArrangement = Arrangement.spacedBy(SyrelixTokens.pageGap),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("Syrelix VPN", style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, contentDescription = "بستن") }
        }
        // The banner is composed only while status is BLOCKED, and it animates in and out as
        // status enters or leaves that value.
        AnimatedVisibility(visible = connection.status == ConnStatus.BLOCKED) { with(banner) { invoke() } }
        StatusIndicator(connection.status)
        // The error line and retry button need both a non-null error and IDLE; an error in any
        // other status is not shown here.
        if (connection.error != null && connection.status == ConnStatus.IDLE) {
            Text(connection.error, color = FailedRed)
            // The kill-switch banner's retry, on the plain failure line.
            OutlinedButton(onClick = remember(vm, onConnectServer) { action(HomeScreenThunk(vm, onConnectServer, 2)) }) {
                `ComposableSingletons$HomeScreenKt`.lambda_10(this, UiTree.composer, 0)
            }
        }
        // The label comes from ConnectButton's own status test, while the action follows
        // connection.isActive; both read the same snapshot.
        ConnectButton(
            connection.status,
            if (connection.isActive) remember(vm) { action(ViewModelThunk(vm, 3)) } else onConnectServer,
        )
        // Copied to a local because a delegated property cannot be smart-cast to non-null.
        val server = selected
        if (server == null) {
            NoServerSelected()
        } else {
            // A missing ping is passed as 0, which ServerCard hides. The card shows "in use" only
            // when a tunnel is active and its server id equals the selected one, so a null
            // connection.server gives false.
            ServerCard(
                server, server.displayLabel, server.transportLabel, server.pingMs ?: 0,
                connection.isActive && connection.server?.id == server.id, onOpenServers,
            )
        }
        // Speeds, IP and ping appear only in CONNECTED, not while connecting or recovering.
        if (connection.status == ConnStatus.CONNECTED) {
            Row(horizontalArrangement = Arrangement.spacedBy(SyrelixTokens.pageGap)) {
                Tile("دانلود", formatBytes(connection.downloadSpeedBps) + "/s")
                Tile("آپلود", formatBytes(connection.uploadSpeedBps) + "/s")
            }
            // An empty or whitespace-only IP shows a dash instead.
            InfoRow("IP", connection.ip.ifBlank { "—" })
            // A ping of 0 or less is hidden; for a ping of 45, the text "45 ms" is what goes
            // through persianDigits.
            if (connection.pingMs > 0) InfoRow("پینگ", persianDigits("${connection.pingMs} ms"))
        }
    }

    // The two dialogs are independent, so with failover true and a clipboard value set, both are
    // composed.
    if (failover) {
        // An outside tap or back press calls ViewModelThunk index 0; the buttons use the content
        // classes with vm, and only the confirm button also gets onConnectServer.
        AlertDialog(
            onDismissRequest = remember(vm) { action(ViewModelThunk(vm, 0)) },
            confirmButton = { ConnectButtonContent(vm, onConnectServer)() },
            dismissButton = { DismissFailoverContent(vm)() },
            title = { `ComposableSingletons$HomeScreenKt`.lambda_3(UiTree.composer, 0) },
            text = { `ComposableSingletons$HomeScreenKt`.lambda_4(UiTree.composer, 0) },
        )
    }
    if (clipboard != null) {
        // Confirm and dismiss go to ImportClipboardContent and DismissClipboardContent, while an
        // outside tap or back press uses ViewModelThunk index 2.
        AlertDialog(
            onDismissRequest = remember(vm) { action(ViewModelThunk(vm, 2)) },
            confirmButton = { ImportClipboardContent(vm)() },
            dismissButton = { DismissClipboardContent(vm)() },
            title = { `ComposableSingletons$HomeScreenKt`.lambda_7(UiTree.composer, 0) },
            text = { `ComposableSingletons$HomeScreenKt`.lambda_8(UiTree.composer, 0) },
        )
    }
}

/** The connection state behind HomeScreen's first collected state. */
fun `HomeScreen$lambda$0`(state: d1_2): ConnectionState = state.value as ConnectionState

/** The place of the server card while no server is selected. */
@Composable
fun NoServerSelected() {
    // Stands in for ServerCard whenever the selected server is null.
    Text("سروری انتخاب نشده است", color = NeutralGray)
}

/** The banner shown while the kill switch holds traffic after a failure. */
@Composable
fun KillSwitchBanner(error: String?, onRelease: () -> Unit, onRetry: () -> Unit) {
    // The fixed warning always shows. The error line below it shows only when non-null, followed
    // by the release and retry buttons side by side, 8 dp apart.
    Card(modifier = Modifier.fillMaxWidth()) {
        Text("اینترنت تا برقراری دوباره اتصال مسدود است", color = FailedRed)
        if (error != null) Text(error)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onRelease) { `ComposableSingletons$HomeScreenKt`.lambda_9(this, UiTree.composer, 0) }
            OutlinedButton(onClick = onRetry) { `ComposableSingletons$HomeScreenKt`.lambda_10(this, UiTree.composer, 0) }
        }
    }
}

/**
 * The when has no else branch, so a new ConnStatus value fails to compile until it gets a label
 * here.
 */
private fun statusLabel(status: ConnStatus): String = when (status) {
    ConnStatus.IDLE -> "قطع"
    ConnStatus.CONNECTING -> "در حال اتصال…"
    ConnStatus.CONNECTED -> "متصل"
    ConnStatus.RECOVERING -> "در حال بازیابی اتصال…"
    ConnStatus.BLOCKED -> "مسدود (کیل‌سوئیچ)"
}

@Composable
fun StatusIndicator(status: ConnStatus) {
    // Only CONNECTED and BLOCKED get their own colour; IDLE, CONNECTING and RECOVERING share gray.
    val color = when (status) {
        ConnStatus.CONNECTED -> ConnectedGreen
        ConnStatus.BLOCKED -> FailedRed
        else -> NeutralGray
    }
    Text(statusLabel(status), color = color, style = MaterialTheme.typography.titleMedium)
}

/** The main button: connects while idle or blocked, disconnects while a tunnel is being made or up. */
@Composable
fun ConnectButton(status: ConnStatus, onClick: () -> Unit) {
    // BLOCKED is not counted as active here; CONNECTING, for example, shows the disconnect label.
    val active = status == ConnStatus.CONNECTING || status == ConnStatus.CONNECTED || status == ConnStatus.RECOVERING
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(if (active) "قطع اتصال" else "اتصال") }
}

@Composable
fun ServerCard(server: ServerConfig, title: String, detail: String, pingMs: Int, selected: Boolean, onClick: () -> Unit) {
    // The whole card is the click target; on the home screen, onClick is onOpenServers.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(detail, color = NeutralGray)
        // Pings of 0 or below are hidden, which is how HomeScreen's ?: 0 turns a missing ping into
        // no line.
        if (pingMs > 0) Text(persianDigits("$pingMs ms"))
        if (selected) Text("در حال استفاده", color = ConnectedGreen)
    }
}

@Composable
fun NavItem(label: String, icon: ImageVector, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier = modifier.clickable(onClick = onClick)) {
        // Selection changes only colour: orange for both icon and label when selected, gray
        // otherwise.
        Icon(icon, contentDescription = null, tint = if (selected) SyrelixTokens.orange else NeutralGray)
        Text(label, color = if (selected) SyrelixTokens.orange else NeutralGray)
    }
}

@Composable
fun Tile(label: String, value: String, modifier: Modifier = Modifier) {
    // The modifier goes on the card, so callers decide the tile's size; renderTile turns a null
    // modifier into the empty Modifier.
    Card(modifier = modifier) {
        Text(label, color = NeutralGray)
        Text(value, style = MaterialTheme.typography.titleMedium)
    }
}

@Composable
fun InfoRow(label: String, value: String) {
    // The label sits at the start and the value at the end of a full-width row.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = NeutralGray)
        Text(value)
    }
}

// Compiled forms (JVM names the Java slots call); the composer is the current one, $changed and
// $default are not needed by a composer that never skips.

fun renderHomeScreen(vm: MainViewModel, a: () -> Unit, b: () -> Unit, c: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    HomeScreen(vm, a, b, c)
    return Unit
}

fun renderStatus(status: ConnStatus, changed: Int, composer: m_2?, force: Int?): Any {
    StatusIndicator(status)
    return Unit
}

fun renderInfoRow(label: String, value: String, changed: Int, composer: m_2?, force: Int): Any {
    InfoRow(label, value)
    return Unit
}

fun renderConnectButton(status: ConnStatus, onClick: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    ConnectButton(status, onClick)
    return Unit
}

fun renderNavItem(label: String, icon: P0.f_2, selected: Boolean, modifier: D0.o_2?, onClick: () -> Unit, changed: Int, default: Int, composer: m_2?, force: Int): Any {
    // A null modifier becomes the empty Modifier, the same rule renderTile uses.
    NavItem(label, icon, selected, modifier ?: Modifier, onClick)
    return Unit
}

fun renderServerCard(server: ServerConfig, title: String, detail: String, pingMs: Int, selected: Boolean, onClick: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    ServerCard(server, title, detail, pingMs, selected, onClick)
    return Unit
}

fun renderTile(label: String, value: String, modifier: D0.o_2?, changed: Int, default: Int, composer: m_2?, force: Int): Any {
    Tile(label, value, modifier ?: Modifier)
    return Unit
}

/** The connect button's action while a tunnel is active. */
fun disconnect(vm: MainViewModel): Any {
    vm.disconnect()
    return Unit
}

/** Pings every server. */
fun pingAll(vm: MainViewModel): Any {
    vm.testAll()
    return Unit
}

/** Opens the system VPN settings (always-on VPN and its block setting live there). */
fun openVpnSettings(context: Context): Any {
    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start settings; startActivity throws
    // ActivityNotFoundException when no activity handles ACTION_VPN_SETTINGS.
    context.startActivity(
        android.content.Intent(android.provider.Settings.ACTION_VPN_SETTINGS)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK),
    )
    return Unit
}

/** KillSwitchBanner's restart (AccountScreenHolder). */
fun renderKillSwitchBanner(error: String?, onRelease: () -> Unit, onRetry: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    KillSwitchBanner(error, onRelease, onRetry)
    return Unit
}

/** NoServerSelected's restart (AccountScreenComposeLambda). */
fun renderNoServerSelected(changed: Int, composer: m_2?, force: Int): Any {
    NoServerSelected()
    return Unit
}
