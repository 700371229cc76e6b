package com.syrelix.vpn.account

import kotlinx.coroutines.CoroutineScope
import scroll.ScopeHandle

// Brings the email field into view.
internal fun EmailBringEffect(emailBring: ScopeHandle): suspend CoroutineScope.() -> Unit = {
    ScopeHandle.bringIntoView(emailBring)
}
