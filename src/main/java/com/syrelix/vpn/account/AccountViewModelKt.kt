package com.syrelix.vpn.account

import org.json.JSONArray
import org.json.JSONObject

/**
 * An empty array gives an empty list; non-object elements throw JSONException.
 */
internal fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
