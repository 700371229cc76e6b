/*
 * Wraps a MainViewModel receiver as a zero-argument reference to testAll, usable as a click
 * callback.
 */
package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.ui.MainViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TestAllReference(
    receiver: Any?,
) : FunctionReferenceImpl(0, receiver, MainViewModel::class.java, "testAll", "testAll()V", 0),
    Function0<Any?> {
  /**
   * The receiver is cast on each call, so a non-MainViewModel receiver throws ClassCastException.
   */
  public override fun invoke() {
    (receiver as MainViewModel).testAll()
  }
}
