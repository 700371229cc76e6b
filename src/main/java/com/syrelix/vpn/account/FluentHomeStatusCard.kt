/*
 * Fills a card column with a title and a row of three evenly spaced figures: download rate, upload
 * rate and ping. Each figure puts its label above its value through a newline. Reading
 * connection.value inside this composable subscribes to that State, so new speed or ping values
 * redraw the figures.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.vpn.ConnState

internal class FluentHomeStatusCard(
    private val connection: State<ConnState>
) {

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Text(
            text = "وضعیت لحظه‌ای اتصال",
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Both rates are formatted by rate from the current state's speed fields, and the
            // state is read again for each figure.
            Text(
                text = "دریافت\n${rate(connection.value.downloadSpeedBps)}",
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = "ارسال\n${rate(connection.value.uploadSpeedBps)}",
                style = MaterialTheme.typography.bodySmall
            )
            // A ping of zero or below shows the not-measured text instead of a number; a ping of
            // 42 shows "42 ms".
            Text(
                text = "تأخیر\n${
                    if (connection.value.pingMs > 0) {
                        "${connection.value.pingMs} ms"
                    } else {
                        "اندازه‌گیری نشده"
                    }
                }",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
