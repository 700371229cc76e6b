package com.syrelix.vpn.account

import kotlinx.coroutines.CoroutineScope
import scroll.ScopeHandle

// Brings the password confirmation field into view.
internal fun ConfirmBringEffect(confirmBring: ScopeHandle): suspend CoroutineScope.() -> Unit = {
    ScopeHandle.bringIntoView(confirmBring)
}
