/*
 * Turns a per-node key function into the index-based form lazy lists call, applying key to
 * items[index].
 */
package com.syrelix.vpn.account

import org.json.JSONObject

class ItemsKeyMapper(
    private val key: Function1<JSONObject, Any>,
    private val items: List<JSONObject>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
