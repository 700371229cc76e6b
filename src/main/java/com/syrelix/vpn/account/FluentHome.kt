/*
 * Builds the signed-in home screen from three inputs: the tunnel's state, the account state and
 * whether a non-VPN network has Internet. FluentHome collects these and derives the current and
 * recommended servers and a quota flag. It reduces them to one phase string through homePhase and
 * hands everything to fluentHomeItems, which fills a LazyColumn with the header, connection card,
 * usage tiles, status and servers. The other composables draw those pieces. The small objects hold
 * the callbacks for the card's click and semantics, the server rows' keys and unregistering the
 * network callback.
 */
package com.syrelix.vpn.account

import android.net.ConnectivityManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.vpn.ConnState
import com.syrelix.vpn.vpn.ConnStatus
import com.syrelix.vpn.vpn.VpnController
import org.json.JSONObject

/**
 * The signed-in home: header, connection card, usage, live status and the servers. The phase
 * joins the tunnel's status with the account's (a pending switch, quota, subscription, network).
 */
@Composable
fun FluentHome(model: AccountViewModel, state: AccountState, onSettings: () -> Unit, onPlans: () -> Unit) {
    // collectAsState recomposes FluentHome whenever VpnController publishes a new state. The
    // phase, the current server and the button therefore follow the tunnel without polling.
    val connection = VpnController.state.collectAsState()
    val network = rememberPhysicalInternet()
    // Null when there is no account data or it has no entitlement object. Later checks treat null
    // as having no subscription.
    val entitlement = state.me?.optJSONObject("entitlement")
    // The lease's node is carried in the connected server's extra.
    val currentNode = connection.value.server?.extra
        ?.let { runCatching { JSONObject(it).optString("node_id") }.getOrNull() }.orEmpty()
    // current is the listed server whose id equals the lease's node. A malformed extra becomes an
    // empty id through runCatching and orEmpty rather than throwing. recommended is just the first
    // server flagged available, so list order decides it.
    val current = state.servers.firstOrNull { it.optString("id") == currentNode }
    val recommended = state.servers.firstOrNull { it.optBoolean("available") }
    // An unlimited entitlement is never exhausted; otherwise one counter at zero or below is
    // enough. Example: unlimited false, daily_remaining 0, monthly_remaining 5 gives true. With
    // the tunnel down, no pending target, the network up and usage_pending false, homePhase then
    // returns QUOTA.
    val exhausted = entitlement != null && !entitlement.optBoolean("unlimited") &&
        (entitlement.remaining("daily_remaining") <= 0 || entitlement.remaining("monthly_remaining") <= 0)
    val phase = homePhase(connection.value, state, entitlement, exhausted, network.value)
    // With no entitlement, a plans button that calls onPlans is composed ahead of the list.
    if (entitlement == null) {
        Button(onClick = onPlans, modifier = Modifier.fillMaxWidth().padding(14.dp)) {
            `ComposableSingletons$SubscriptionPlanCardKt`.lambda_1(this, currentComposer, 0)
        }
    }
    // These arguments follow fluentHomeItems' parameters in the same order, so a value added here
    // must be added there too. connection and network are cast back to State on that side.
    @Suppress("UNCHECKED_CAST")
    val content = AccountFluentHomeLambda(
        state.servers, onSettings, phase, connection.value.isActive, recommended, exhausted, entitlement,
        model, state, current, phaseLabel(phase), connection as r0.b0_2, network as r0.d1_2, currentNode,
    ) as LazyListScope.() -> Unit
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/** The phase the home card shows: the tunnel's own state first, then what keeps it from starting. */
private fun homePhase(connection: ConnState, state: AccountState, entitlement: JSONObject?, exhausted: Boolean, network: Boolean) = when {
    // The order of checks settles ties. The tunnel's own status comes before any account
    // condition, so a connected tunnel with a pending target reports SWITCHING, whatever the quota
    // or network.
    connection.stopping -> "DISCONNECTING"
    connection.status == ConnStatus.CONNECTED -> if (state.targetNodeId != null) "SWITCHING" else "CONNECTED"
    connection.status == ConnStatus.RECOVERING -> "RECONNECTING"
    connection.status == ConnStatus.BLOCKED -> "BLOCKED"
    connection.status == ConnStatus.CONNECTING -> "ESTABLISHING"
    // Here a target is set but no tunnel is running. withConnectedAccount fills switchFrom from
    // the server in use when the request began, and a non-null switchFrom chooses SWITCHING over
    // CONNECTING.
    state.targetNodeId != null -> if (state.switchFrom != null) "SWITCHING" else "CONNECTING"
    // The network is checked before the subscription, so a device with no network and no
    // entitlement shows OFFLINE, not EXPIRED.
    !network -> "OFFLINE"
    entitlement == null -> "EXPIRED"
    entitlement.optBoolean("usage_pending") -> "ACCOUNTING_PENDING"
    exhausted -> "QUOTA"
    // A stored error shows only when no other condition applies. With quota exhausted, the phase
    // stays QUOTA even after a failed attempt.
    connection.error != null -> "FAILED"
    else -> "DISCONNECTED"
}

/**
 * CONNECTING and ESTABLISHING share a label. DISCONNECTED falls to the else branch together with
 * any unknown phase string.
 */
private fun phaseLabel(phase: String) = when (phase) {
    "CONNECTED" -> "متصل"
    "SWITCHING" -> "در حال تغییر مسیر"
    "CONNECTING", "ESTABLISHING" -> "در حال اتصال"
    "RECONNECTING" -> "اتصال دوباره"
    "DISCONNECTING" -> "در حال قطع"
    "BLOCKED" -> "مسدود"
    "OFFLINE" -> "اینترنت در دسترس نیست"
    "EXPIRED" -> "اشتراک فعالی ندارید"
    "ACCOUNTING_PENDING" -> "در انتظار تسویهٔ مصرف"
    "QUOTA" -> "سهمیه تمام شده است"
    "FAILED" -> "اتصال ناموفق"
    else -> "قطع"
}

/** The connect button: disconnects while [active], else connects when [enabled]. */
@Composable
fun ConnectControl(phase: String, active: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // Button applies enabled itself. The label checks active before phase, so an active tunnel
    // shows the disconnect text even when phase is FAILED.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().heightIn(min = 54.dp),
        shape = RoundedCornerShape(18.dp),
    ) { Text(if (active) "قطع اتصال" else if (phase == "FAILED") "تلاش دوباره" else "اتصال", fontWeight = FontWeight.Black) }
}

/** One server row: name, protocol and what it is doing; a tap asks for it. */
@Composable
fun FluentServer(node: JSONObject, connected: Boolean, pending: Boolean, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row {
            Column(Modifier.weight(1f)) {
                Text(node.optString("name"), fontWeight = FontWeight.Bold)
                FluentServerLabel(node)()
            }
            Text(
                when {
                    // The first match wins. connected beats pending, and only an unavailable
                    // server shows a reason, with DIAMOND_REQUIRED getting its own text. An
                    // available server shows its exit_country, or its country when exit_country is
                    // blank.
                    connected -> "متصل"
                    pending -> "در حال آماده‌سازی"
                    !node.optBoolean("available") && node.optString("reason") == "DIAMOND_REQUIRED" -> "ویژهٔ الماس"
                    !node.optBoolean("available") -> "در دسترس نیست"
                    else -> countryName(node.optString("exit_country").ifBlank { node.optString("country") })
                },
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** What is left of the entitlement under [key], or unlimited. */
@Composable
fun UsageTile(label: String, entitlement: JSONObject, key: String, modifier: Modifier) {
    FluentCard(modifier) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        // An unlimited entitlement ignores key entirely. Otherwise the value from remaining(key)
        // goes through dataSize and then persianDigits.
        Text(
            if (entitlement.optBoolean("unlimited")) "نامحدود" else persianDigits(dataSize(entitlement.remaining(key))),
            fontWeight = FontWeight.Black,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/** The home's card: an outlined surface holding a padded column; [highlighted] draws its border in the primary colour. */
@Composable
fun FluentCard(modifier: Modifier = Modifier, highlighted: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, if (highlighted) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant),
    ) { Column(Modifier.padding(16.dp), content = content) }
}

/** Whether a network other than a VPN offers Internet, kept up to date while composed. */
@Composable
fun rememberPhysicalInternet(): State<Boolean> {
    val context = LocalContext.current
    // Starts at false and restarts whenever context changes. Until physicalInternet reports, a
    // disconnected home therefore shows OFFLINE.
    return produceState(false, context) { physicalInternet(context) }
}

/** ConnectControl in compiled form (FluentHomeContentLambda's restart call). */
@JvmName("connectControlRestart")
internal fun connectControlRestart(phase: String, active: Boolean, enabled: Boolean, onClick: () -> Unit, changed: Int, composer: r0.m_2?, force: Int): Any {
    ConnectControl(phase, active, enabled, onClick)
    return Unit
}

/** FluentHome in compiled form (FluentHomeBlockLambda's restart call). */
@JvmName("fluentHomeRestart")
internal fun fluentHomeRestart(model: AccountViewModel, state: AccountState, onSettings: () -> Unit, onPlans: () -> Unit, changed: Int, composer: r0.m_2?, force: Int): Any {
    FluentHome(model, state, onSettings, onPlans)
    return Unit
}

/** FluentServer in compiled form. */
@JvmName("fluentServerRestart")
internal fun fluentServerRestart(node: JSONObject, connected: Boolean, pending: Boolean, onClick: () -> Unit, changed: Int, composer: r0.m_2?, force: Int): Any {
    FluentServer(node, connected, pending, onClick)
    return Unit
}

/** UsageTile in compiled form. */
@JvmName("usageTileRestart")
internal fun usageTileRestart(label: String, entitlement: JSONObject, key: String, modifier: D0.o_2, changed: Int, composer: r0.m_2?, force: Int): Any {
    UsageTile(label, entitlement, key, modifier)
    return Unit
}

/**
 * The home's list (AccountFluentHomeLambda hands it its captures): header, connection card, usage
 * tiles, live status, then the servers or the note that none is ready.
 */
@JvmName("fluentHomeItems")
@Suppress("UNCHECKED_CAST")
internal fun fluentHomeItems(
    candidates: List<*>, onSettings: () -> Unit, phase: String, active: Boolean, recommended: JSONObject?,
    exhausted: Boolean, entitlement: JSONObject?, model: AccountViewModel, state: AccountState, current: JSONObject?,
    label: String, connection: r0.b0_2, network: r0.d1_2, currentNode: String, scope: a0.t_2,
): Any {
    // These casts reverse the ones made in FluentHome, where candidates is state.servers.
    val nodes = candidates as List<JSONObject>
    val connectionState = connection as State<ConnState>
    val networkState = network as State<Boolean>
    // Items are added in display order with null keys, so their position identifies them. The
    // usage tiles item exists only when there is an entitlement.
    scope.item(null, null) { FluentHomeItemContent(onSettings)(this) }
    scope.item(null, null) {
        FluentHomeCardItem(phase, active, recommended, exhausted, entitlement, model, state, current, label, connectionState, networkState)(this)
    }
    if (entitlement != null) scope.item(null, null) { FluentHomeUsageTiles(entitlement)(this) }
    scope.item(null, null) { FluentHomeStatusItem(connectionState)(this) }
    // An empty server list shows one note item in place of the server list item.
    if (nodes.isEmpty()) {
        scope.item(null, null) { `ComposableSingletons$FluentHomeKt`.lambda_2(this, currentComposer, 0) }
    } else {
        scope.item(null, null) { FluentHomeServerList(nodes, currentNode, connectionState, state, model)(this) }
    }
    return Unit
}

/** The connection card's click: stop while active, else ask for [node]. */
internal object `FluentHomeKt$FluentHome$1$1$2$1` {
    @JvmStatic
    fun toggleConnection(active: Boolean, model: AccountViewModel, node: JSONObject?): Any {
        // active is checked before node, so a running tunnel is always stopped. When inactive, a
        // null node makes the click do nothing.
        if (active) model.disconnect() else if (node != null) model.requestConnection(node)
        return Unit
    }

    /** The phase label's semantics: changes are announced. */
    @JvmStatic
    fun applyCardSemantics(receiver: i1.w_2): Any {
        (receiver as SemanticsPropertyReceiver).liveRegion = LiveRegionMode.Polite
        return Unit
    }

    /** The glow behind the mascot. */
    @JvmStatic
    fun createGlowDrawCache(scope: H0.d_2): Any = (scope as CacheDrawScope).createGlowDrawCache()
}

/** Unregisters the physical-network callback when the state leaves composition. */
internal object `FluentHomeKt$rememberPhysicalInternet$1$1` {
    @JvmStatic
    fun unregisterCallback(manager: ConnectivityManager, callback: PhysicalInternetCallback): Any {
        // The platform throws IllegalArgumentException for a callback that is not currently
        // registered, so this must run once per registration.
        manager.unregisterNetworkCallback(callback)
        return Unit
    }
}

/** A server row's list key. */
internal object `FluentHomeKt$FluentHome$1$1$4` {
    @JvmStatic
    fun nodeId(node: JSONObject): Any = node.getString("id")
}
