/*
 * Sends the email held in state together with the entered code to the verify endpoint. If the
 * request throws, the state update is skipped.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

internal suspend fun AccountViewModel.verifyCode(code: String) {
    val body = JSONObject().put("email", mutable.value.email).put("code", code)
    api.public("POST", "/v1/auth/verify", body)
    update { it.showEmailVerified() }
}
internal fun AccountState.showEmailVerified(): AccountState =
    copy(info = "ایمیل تأیید شد؛ اکنون وارد شوید.", verificationPending = false)
