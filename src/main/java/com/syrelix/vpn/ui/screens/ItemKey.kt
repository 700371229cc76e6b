/*
 * Turns a per-item key function into an index-based one by passing items[index] to key.
 */
package com.syrelix.vpn.ui.screens

import kotlin.jvm.internal.Lambda

class ItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
  /**
   * An out-of-range index fails in List.get before key runs.
   */
  public override fun invoke(index: Int): Any? = key.invoke(items.get(index))

}
