/*
 * Emits one column node for a ticket message, holding a 10 sp sender label in the strong weight
 * above the 13 sp body text, both read from the JSON object. The node is created on insertion and
 * reused otherwise. Its policy, locals, key hash and modifier are then pushed, and the two texts
 * are emitted as its children before the node is closed.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.a_2
import font.FontWeights
import keys.ComposeKeys
import layout.Arrangements
import layout.ColumnPolicies
import material.TextComposables
import node.NodeSetters
import org.json.JSONObject
import runtime.ComposeHandle
import runtime.ComposeHandleImpl
import runtime.ComposeUpdater
import ui.Alignments
import ui.ModifierCompanion
import ui.Modifiers
import units.TextSizes

// One message of a support ticket: sender label above the message body.
internal fun SupportMessageItem(item: JSONObject, handle: ComposeHandle, changed: Int) {
    // Skips the whole item when the low two bits of changed equal 2 and the composer is skipping.
    if ((changed and 3) == 2) {
        val skipComposer = handle as ComposeHandleImpl
        if (skipComposer.isSkipping()) {
            skipComposer.skipToGroupEnd()
            return
        }
    }
    val modifier = a_2.i(ModifierCompanion.instance, 14f)
    val policy = ColumnPolicies.create(Arrangements.top, Alignments.start, handle, 0)
    val composer = handle as ComposeHandleImpl
    val keyHash = composer.compositeKeyHash
    val locals = composer.currentLocals()
    val materialized = Modifiers.materialize(modifier, handle)
    val factory = NodeSetters.factory
    // Node start, create-or-reuse, setters, children and end(true) must run in this order; the
    // setters act on the current node, and the texts land inside it only because they come before
    // end.
    composer.startReusableNode()
    if (composer.inserting) {
        composer.createNode(factory)
    } else {
        composer.useNode()
    }
    ComposeUpdater.update(policy, NodeSetters.setPolicy, handle)
    ComposeUpdater.update(locals, NodeSetters.setLocals, handle)
    val setKeyHash = NodeSetters.setKeyHash
    // The key hash is written on first insertion or when the stored value differs, so unchanged
    // recompositions skip the write.
    if (composer.inserting || composer.rememberedValue() != keyHash) {
        ComposeKeys.store(keyHash, composer, keyHash, setKeyHash)
    }
    ComposeUpdater.update(materialized, NodeSetters.setModifier, handle)
    // The sender is compared exactly: only "support" gets the support label, and any other value,
    // a missing one included, gets the user label.
    TextComposables.text(
        if (item.optString("sender") == "support") "پشتیبانی" else "شما", null, 0L, TextSizes.sp(10), null,
        FontWeights.strong, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, handle, 199680, 0, 131030
    )
    TextComposables.text(
        item.optString("body"), null, 0L, TextSizes.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
        null, null, handle, 3072, 0, 131062
    )
    composer.end(true)
}
