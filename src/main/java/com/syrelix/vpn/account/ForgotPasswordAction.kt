/*
 * Requests a recovery code for the trimmed email, then keeps that email as pending with a notice
 * that only verified addresses get a code.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

internal class ForgotPasswordAction(
    private val model: AccountViewModel,
    private val email: String
) {
    suspend operator fun invoke() {
    // A throw here leaves the state untouched.
    model.api.public("POST", "/v1/auth/forgot", JSONObject().put("email", email.trim()))
    model.update { withForgotNotice(email, it) }
}

    companion object {
        fun withForgotNotice(
            email: String,
            state: AccountState
        ): AccountState = state.copy(
            pendingEmail = email.trim(), info = "اگر ایمیل حساب قبلاً تأیید شده باشد، کد بازیابی ارسال می‌شود؛ برای حساب با ایمیل تأییدنشده از پشتیبانی کمک بگیرید."
        )
    }

}
