/*
 * Posts a close for one session lease with a device proof over "close:" plus the lease; thrown
 * errors become a failed Result.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

private class ConnectNodeCloseSession(
    private val model: AccountViewModel,
    private val lease: String,
    private val device: String
) {
    suspend operator fun invoke(): Result<JSONObject> {
    return runCatching {
        val path = "/v1/sessions/$lease/close"
        val proof = leaseProof(model.api, device, "close:$lease")
        model.api.objectCall("POST", path, proof)
    }
}

}
