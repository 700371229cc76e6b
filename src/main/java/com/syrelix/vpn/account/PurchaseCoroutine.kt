/*
 * Places an order for a plan, fetches payment details by the new order's id, stores them tagged
 * with that id and price, then reloads the account.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

internal object PurchaseCoroutine {
    suspend fun execute(
        viewModel: AccountViewModel,
        planCode: String,
        payerCard: String,
        payerName: String,
        replacementAcknowledged: Boolean,
    ) {
        val payload = JSONObject()
            .put("plan_code", planCode)
            .put("payer_card", payerCard)
            .put("payer_name", payerName)
            .put("replacement_acknowledged", replacementAcknowledged)
        val order = viewModel.api.objectCall("POST", "/v1/orders", payload)
        val details = viewModel.api.objectCall("GET", "/v1/payment-details?order_id=${order.getString("id")}")
        viewModel.update { it.withOrder(order, details) }
        viewModel.load()
    }

    /**
     * put changes the details object itself, adding order_id and amount; a missing id or
     * price_toman makes getString or getLong throw JSONException.
     */
    @JvmStatic fun AccountState.withOrder(order: JSONObject, details: JSONObject): AccountState {
        return copy(
            payment = details.put("order_id", order.getString("id")).put("amount", order.getLong("price_toman")),
        )
    }
}
