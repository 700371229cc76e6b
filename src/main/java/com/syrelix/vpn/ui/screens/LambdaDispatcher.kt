/*
 * Puts three handlers behind one function type: kind picks the branch, and invoke casts first,
 * second and p1 to that branch's types, throwing on a mismatch.
 */
package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.data.model.Subscription
import com.syrelix.vpn.ui.MainViewModel
import kotlin.jvm.internal.Ref
import r0.Z_2

// Shared one-argument callback that runs one of several handlers chosen by kind.
class LambdaDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 ->
        (first as MainViewModel).toggleSubscription((second as Subscription).id, p1 as Boolean)
        // Any kind other than 0 and 1 takes the else branch, where p1 may be null.
        1 ->
        (first as Prefs).onRetriesChanged(second as Z_2, p1 as Int)
        else ->
        onQrCodeScanned(first as Ref.ObjectRef<*>, second as (String?) -> Unit, p1 as String?)
    }
}
