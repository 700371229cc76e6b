/*
 * One shared function object that returns null for any item it receives.
 */
package com.syrelix.vpn.ui.screens

import kotlin.jvm.internal.Lambda

object NullItemKey : Lambda<Any?>(1), Function1<Any?, Any?> {
  public override fun invoke(item: Any?): Any? = null

}
