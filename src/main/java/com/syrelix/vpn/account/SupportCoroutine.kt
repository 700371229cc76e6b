/*
 * Sends a support message, either into the active ticket or as a new ticket. It stores the
 * returned ticket id with a notice, calls onSent, then reloads the account.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

internal class SupportCoroutine(
    private val model: AccountViewModel,
    private val subject: String,
    private val body: String,
    private val onSent: () -> Unit,
) {
    suspend fun execute() {
        val activeTicket = model.mutable.value.activeTicket
        // With an active ticket, the message goes to that ticket. Otherwise a new ticket is
        // created.
        val endpoint = if (activeTicket == null) "/v1/support/tickets" else "/v1/support/tickets/$activeTicket"
        // The subject goes into the body even when replying to an existing ticket.
        val response = model.api.objectCall(
            "POST",
            endpoint,
            JSONObject().put("subject", subject).put("body", body),
        )
        // getString throws if ticket_id is absent, so onSent and load are skipped.
        model.update { it.withSupportTicket(response) }
        // Runs after state holds the returned ticket id and before the reload.
        onSent()
        // The reload follows onSent, so a failure in load does not undo the stored ticket id or
        // the notice.
        model.load()
    }
}

internal fun AccountState.withSupportTicket(
    response: JSONObject,
): AccountState =
    copy(
        activeTicket = response.getString("ticket_id"),
        info = "\u067e\u06cc\u0627\u0645 \u0628\u0631\u0627\u06cc \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0627\u0631\u0633\u0627\u0644 \u0634\u062f.",
    )
