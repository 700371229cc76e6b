/*
 * Registers an account, then either stops with the state marked as awaiting email verification or,
 * when no verification is required, logs in, reloads, registers this device and starts polling.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

internal object RegisterCoroutine {
    suspend fun execute(viewModel: AccountViewModel, email: String, password: String, confirmPassword: String) {
        // The password match is checked before any request, so nothing is sent to the server when
        // the two passwords differ.
        if (password != confirmPassword) throw IllegalArgumentException("رمز عبور و تکرار آن یکسان نیستند.")
        val payload = JSONObject()
            .put("email", email.trim())
            .put("password", password)
            .put("confirm_password", confirmPassword)
        val response = viewModel.api.public("POST", "/v1/auth/register", payload)
        // optBoolean yields false when the flag is absent, so a response without it falls through
        // to immediate login.
        if (response.optBoolean("email_verification_required")) {
            viewModel.update { it.withVerificationSent(email) }
            return
        }
        viewModel.api.login(email.trim(), password)
        viewModel.update { it.withLoggedInEmail(email) }
        viewModel.load()
        viewModel.registerCurrentDevice()
        viewModel.startPoll()
    }

    @JvmStatic fun AccountState.withVerificationSent(email: String): AccountState {
        return copy(
            email = email.trim(),
            info = "کد پنج‌رقمی به ایمیل شما ارسال شد.",
            verificationPending = true,
        )
    }

    @JvmStatic fun AccountState.withLoggedInEmail(email: String): AccountState {
        return copy(signedIn = true, email = email.trim(), verificationPending = false)
    }
}
