/*
 * Adapts a per-node content-type function to the index-based form lazy lists call, by applying it
 * to items[index].
 */
package com.syrelix.vpn.account

import org.json.JSONObject

class ItemsContentTypeMapper(
    private val contentType: Function1<JSONObject, Any?>,
    private val items: List<JSONObject>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
