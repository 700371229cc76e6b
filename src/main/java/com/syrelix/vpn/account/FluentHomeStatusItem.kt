/*
 * Shows the live status card as a full-width list entry only while the connection is CONNECTED and
 * not stopping. Otherwise the item emits nothing and takes no space.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.syrelix.vpn.vpn.ConnState
import com.syrelix.vpn.vpn.ConnStatus

internal class FluentHomeStatusItem(
    private val connection: State<ConnState>
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        if (connection.value.status == ConnStatus.CONNECTED &&
            !connection.value.stopping
        ) {
            FluentCard(Modifier.fillMaxWidth()) {
                FluentHomeStatusCard(connection)(this)
            }
        }
    }
}
