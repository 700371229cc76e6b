/*
 * Packs fixed layer settings into a one-argument function, so they can be passed where a callback
 * taking a scope is expected. Each call forwards every captured value to applyGraphicsLayer, with
 * the incoming scope last.
 */
package com.syrelix.vpn.account

import K0.B_2
import U.d_2
import U.w0_2
import kotlin.jvm.internal.Ref

/** Forwards the captured rocket mascot state to [applyGraphicsLayer] for the given scope. */
class RocketMascotAction(
    private val label: String,
    private val modifier: d_2,
    private val ref: Ref.ObjectRef<Any?>,
    private val clip: Boolean,
    private val alpha: Float,
    private val enabled: Boolean,
    private val shape: w0_2,
    private val shapeStart: w0_2,
    private val shapeEnd: w0_2,
) : Function1<B_2, Unit> {

    override fun invoke(scope: B_2) = applyGraphicsLayer(
        label,
        modifier,
        ref,
        clip,
        alpha,
        enabled,
        shape,
        shapeStart,
        shapeEnd,
        scope,
    )
}
