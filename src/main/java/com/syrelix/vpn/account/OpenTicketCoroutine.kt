/*
 * Selects a ticket, possibly null, and empties the message list before reloading, so messages from
 * the previous ticket are not kept.
 */
package com.syrelix.vpn.account

internal object OpenTicketCoroutine {
    suspend fun execute(viewModel: AccountViewModel, ticketId: String?) {
        viewModel.update { it.selectTicket(ticketId) }
        viewModel.load()
    }

    @JvmStatic fun AccountState.selectTicket(ticketId: String?): AccountState {
        return copy(activeTicket = ticketId, messages = emptyList())
    }
}
