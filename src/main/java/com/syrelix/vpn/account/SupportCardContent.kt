/*
 * Draws the support section of a card. With no open ticket, it lists the user's tickets and asks
 * for a subject. With a ticket open, it shows that ticket's messages. Both modes then share a
 * message box, a send button and a refresh button. The text lives in the two MutableState holders
 * the caller passes in, so it survives this object being rebuilt. Every action goes through the
 * AccountViewModel, and the screen is drawn from the AccountState snapshot given at construction.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Suppress("StateFlowValueCalledInComposition")
internal class SupportCardContent(
    private val state: AccountState,
    private val vm: AccountViewModel,
    private val subjectDelegate: MutableState<String>,
    private val messageDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke(card: ColumnScope) {
        // activeTicket picks the mode: null means a new ticket is being written, and any id means
        // that thread is open.
        if (state.activeTicket == null) {
            state.tickets.forEach { ticket ->
                TextButton(onClick = { vm.openTicket(ticket.getString("id")) }) { TicketSubjectText(ticket, currentComposer, 0) }
            }
            OutlinedTextField(
                value = subjectDelegate.value, onValueChange = { subjectDelegate.value = it.take(120) },
                label = { Text("موضوع") }, singleLine = true,
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp),
            )
        } else {
            // Passing null to openTicket leaves the thread and brings back the new-ticket form.
            TextButton(onClick = { vm.openTicket(null) }) { Text("تیکت جدید") }
            state.messages.forEach { item ->
                val support = item.optString("sender") == "support"
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    shape = RoundedCornerShape(16.dp),
                    color = if (support) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                ) { SupportMessageItem(item, currentComposer, 0) }
            }
        }
        OutlinedTextField(
            value = messageDelegate.value, onValueChange = { messageDelegate.value = it.take(4000) },
            label = { Text("متن پیام") }, supportingText = { Text("حداکثر ۴۰۰۰ نویسه") }, minLines = 3,
            modifier = Modifier.fillMaxWidth().padding(top = 14.dp), shape = RoundedCornerShape(14.dp),
        )
        // Sending needs three things: a non-blank message, a subject unless a ticket is open, and
        // no request in progress. For example, an open ticket with a blank subject and the message
        // hi is enabled.
        val canSend = messageDelegate.value.isNotBlank() &&
            (state.activeTicket != null || subjectDelegate.value.isNotBlank()) &&
            !state.busy
        Button(
            onClick = {
                val subject = subjectDelegate.value
                // A reply to an existing ticket has no subject of its own
                vm.support(if (state.activeTicket != null || subject.isBlank()) "\u067e\u0627\u0633\u062e" else subject, messageDelegate.value) {
                    messageDelegate.value = ""
                }
            },
            enabled = canSend,
            modifier = Modifier.fillMaxWidth().padding(top = 14.dp).heightIn(min = 50.dp),
            shape = RoundedCornerShape(18.dp),
        ) { Text("ارسال پیام", fontWeight = FontWeight.Black) }
        // The refresh button is disabled while busy, like the send button.
        TextButton(onClick = vm::loadTickets, enabled = !state.busy) { Text("بروزرسانی تیکت‌ها") }
    }
}
