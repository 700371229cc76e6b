/*
 * Posts a reset token and a new password to the public auth endpoint, and on success sets an info
 * notice asking the user to sign in again.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

internal class ResetCoroutine(
    private val model: AccountViewModel,
    private val token: String,
    private val password: String,
) {
    /**
     * The notice is set only if the request does not throw. The token and password are sent as
     * given.
     */
    suspend fun execute() {
        model.api.`public`(
            "POST",
            "/v1/auth/reset",
            JSONObject().put("token", token).put("password", password),
        )
        // If the call throws, the exception propagates to the caller and info keeps its earlier
        // value.
        model.update { it.withPasswordResetMessage() }
    }
}

internal fun AccountState.withPasswordResetMessage(): AccountState =
    copy(
        info = "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f.",
    )
