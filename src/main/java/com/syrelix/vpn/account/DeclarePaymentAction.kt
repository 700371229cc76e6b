/*
 * Reports an order as paid, drops the stored pending order, swaps any error for a review notice
 * and reloads the account.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

private class DeclarePaymentAction(
    private val model: AccountViewModel,
    private val order: String
) {
    suspend operator fun invoke() {
        // A throw here skips every later step, so the pending order stays stored.
        model.api.objectCall("POST", "/v1/orders/$order/paid", JSONObject())
        model.api.clearPendingOrder()
        model.update { withPaymentNotice(it) }
        model.load()
    }

    companion object {
        fun withPaymentNotice(state: AccountState): AccountState = state.copy(
            error = null,
            info = "اعلام پرداخت ثبت شد؛ پس از بررسی تراکنش بانکی توسط مدیر فعال می‌شود."
        )
    }
}
