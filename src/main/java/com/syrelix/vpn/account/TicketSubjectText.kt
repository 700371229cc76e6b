/*
 * Renders a ticket's subject as one text inside a button row, skipping the call when the composer
 * allows.
 */
package com.syrelix.vpn.account

import layout.ButtonRowScope
import material.TextComposables
import org.json.JSONObject
import runtime.ComposeHandle
import runtime.ComposeHandleImpl

// Button label showing a ticket's subject.
internal fun ButtonRowScope.TicketSubjectText(ticket: JSONObject, handle: ComposeHandle, changed: Int) {
    // For example, changed = 16 masks to 16 and may skip, while changed = 17 masks to 17 and
    // always draws.
    if ((changed and 0x11) == 16) {
        val composer = handle as ComposeHandleImpl
        if (composer.isSkipping()) {
            composer.skipToGroupEnd()
            return
        }
    }
    TextComposables.text(
        ticket.optString("subject"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
        handle, 0, 0, 131070
    )
}
