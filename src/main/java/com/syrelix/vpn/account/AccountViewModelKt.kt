/*
 * Returns the JSONObject elements of a JSON array in index order.
 */
package com.syrelix.vpn.account

import org.json.JSONArray
import org.json.JSONObject

internal fun objects(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }
