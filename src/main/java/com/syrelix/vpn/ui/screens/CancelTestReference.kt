/*
 * Wraps a MainViewModel receiver as a zero-argument function reference to cancelTest, so it can be
 * passed on as a plain callback.
 */
package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.ui.MainViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CancelTestReference(
    receiver: Any?,
) : FunctionReferenceImpl(0, receiver, MainViewModel::class.java, "cancelTest", "cancelTest()V", 0),
    Function0<Any?> {
  /**
   * Casts the stored receiver on each call, so a receiver that is not a MainViewModel throws
   * ClassCastException here.
   */
  public override fun invoke() {
    (receiver as MainViewModel).cancelTest()
  }
}
