package com.syrelix.vpn.account

import kotlinx.coroutines.CoroutineScope
import scroll.ScopeHandle

// Brings the password field into view.
internal fun PasswordBringEffect(passwordBring: ScopeHandle): suspend CoroutineScope.() -> Unit = {
    ScopeHandle.bringIntoView(passwordBring)
}
