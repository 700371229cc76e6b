/*
 * Holds the pieces shared by the settings rows: the help record and the composition local that
 * carries its handler, the fixed option lists, and plain read/write accessors over screen state.
 * Group classes call these accessors rather than touching the state themselves. onRetriesChanged
 * writes the row state and then Prefs, so the shown value and the stored value agree. short()
 * gives screen states the types their callers take, and done runs a block and returns Unit as Any
 * for callers that need an object result.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.staticCompositionLocalOf
import com.syrelix.vpn.data.NetworkAction
import com.syrelix.vpn.data.Prefs
import r0.Z_2
import r0.b0_2

/** A settings row's help: the title and text of the dialog its help button opens. */
data class Help(val title: String, val text: String)

/** Where a row's help button hands its [Help]: the settings screen's help dialog. */
internal val LocalOnHelp = staticCompositionLocalOf<(Help) -> Unit> { {} }

/** The TLS fingerprints offered (value, label); the value is what the tunnel's uTLS setting takes. */
val fingerprints: List<Pair<String, String>> = listOf(
    "chrome" to "Chrome",
    "firefox" to "Firefox",
    "safari" to "Safari",
    "edge" to "Edge",
    "random" to "تصادفی",
)

/** The choices of a Wi-Fi or mobile-data row, labelled. */
internal val networkActions: List<Pair<NetworkAction, String>> = listOf(
    NetworkAction.NONE to "کاری نکند",
    NetworkAction.CONNECT to "اتصال",
    NetworkAction.DISCONNECT to "قطع اتصال",
)

// The state accessors the group classes (StabilityGroup, AutomationGroup) read and write.
fun readCloudflareScan(state: b0_2): Boolean = state.value as Boolean
/**
 * Each reader casts value without a check, so a state holding a different type fails at the read,
 * not at the write.
 */
fun writeCloudflareScan(state: b0_2, value: Boolean) { state.value = value }
fun readAutoFailover(state: b0_2): Boolean = state.value as Boolean
fun writeAutoFailover(state: b0_2, value: Boolean) { state.value = value }
/**
 * Retries use the int-state pair, reading and writing intValue.
 */
fun readFailoverRetries(state: Z_2): Int = state.intValue
fun writeFailoverRetries(state: Z_2, value: Int) { state.intValue = value }
fun readAutoConnectOnOpen(state: b0_2): Boolean = state.value as Boolean
fun writeAutoConnectOnOpen(state: b0_2, value: Boolean) { state.value = value }
fun readConnectOnBoot(state: b0_2): Boolean = state.value as Boolean
fun writeConnectOnBoot(state: b0_2, value: Boolean) { state.value = value }
fun readWifiAction(state: b0_2): NetworkAction = state.value as NetworkAction
fun writeWifiAction(state: b0_2, value: NetworkAction) { state.value = value }
fun readMobileAction(state: b0_2): NetworkAction = state.value as NetworkAction
fun writeMobileAction(state: b0_2, value: NetworkAction) { state.value = value }

/** The retries choice (LambdaDispatcher 1): the row's state, then Prefs. */
fun Prefs.onRetriesChanged(retries: Z_2, value: Int) {
    // The row state is written first, then Prefs. Nothing here checks the range, so the value is
    // stored as given.
    writeFailoverRetries(retries, value)
    failoverRetries = value
}

/** A screen state under its short (Java-facing) name. */
@Suppress("UNCHECKED_CAST")
internal fun MutableState<*>.short(): b0_2 = this as b0_2

/**
 * The cast holds only for an instance that is also a Z_2; any other instance throws
 * ClassCastException here.
 */
internal fun MutableIntState.short(): Z_2 = this as Z_2

/** Settings launch callbacks run from Java thunks that return Object. */
internal fun done(block: () -> Unit): Any {
    // If block throws, the exception propagates and no Unit is returned.
    block()
    return Unit
}
