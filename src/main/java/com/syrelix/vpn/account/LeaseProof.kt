/*
 * Builds a device proof in two steps: it asks the API for a challenge bound to the device and
 * action, then returns the challenge id together with the API's signature over the challenge
 * message.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

suspend fun leaseProof(api: ControlApi, device: String, action: String): JSONObject {
    val challenge = api.objectCall("POST", "/v1/challenges", JSONObject().put("device_id", device).put("action", action))
    return JSONObject().put("device_id", device).put("challenge_id", challenge.getString("challenge_id"))
        .put("signature", api.sign(challenge.getString("message")))
}
