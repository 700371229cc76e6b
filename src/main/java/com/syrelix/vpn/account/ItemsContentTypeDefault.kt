/*
 * Content-type function that gives every item the same null content type.
 */
package com.syrelix.vpn.account

object ItemsContentTypeDefault : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
