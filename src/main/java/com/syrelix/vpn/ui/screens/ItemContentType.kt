/*
 * Turns a per-item contentType function into an index-based one by looking up items[index] first.
 */
package com.syrelix.vpn.ui.screens

import kotlin.jvm.internal.Lambda

class ItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
  /**
   * An index outside items throws IndexOutOfBoundsException from List.get.
   */
  public override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))

}
