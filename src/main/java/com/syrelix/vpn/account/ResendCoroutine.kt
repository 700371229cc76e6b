/*
 * Asks the public auth endpoint to resend the confirmation code to the email held in the current
 * state, then sets an info notice.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

internal class ResendCoroutine(
    private val model: AccountViewModel,
) {
    /**
     * A failing call throws before the notice is set, leaving state unchanged.
     */
    suspend fun execute() {
        // The email is read when the call is made, so a later edit to the field does not affect a
        // request already sent.
        model.api.`public`(
            "POST",
            "/v1/auth/resend-code",
            JSONObject().put("email", model.mutable.value.email),
        )
        // The previous info is replaced only after the call returns normally.
        model.update { it.withResendCodeMessage() }
    }
}

internal fun AccountState.withResendCodeMessage(): AccountState =
    copy(
        info = "\u0627\u06af\u0631 \u062d\u0633\u0627\u0628 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062a\u0623\u06cc\u06cc\u062f \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u062f\u060c \u06a9\u062f \u062c\u062f\u06cc\u062f \u0627\u0631\u0633\u0627\u0644 \u0645\u06cc\u200c\u0634\u0648\u062f.",
    )
