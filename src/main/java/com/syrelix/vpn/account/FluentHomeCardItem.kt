/*
 * Renders one outer lazy-list entry as a FluentCard filling the width, whose body is built from
 * the eleven constructor values and run inside the card.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.syrelix.vpn.vpn.ConnState
import org.json.JSONObject

/**
 * Wraps the home summary in a full-width card; every value is forwarded unchanged to
 * FluentCardContent.
 */
internal class FluentHomeCardItem(
    private val phase: String,
    private val active: Boolean,
    private val recommended: JSONObject?,
    private val exhausted: Boolean,
    private val entitlement: JSONObject?,
    private val vm: AccountViewModel,
    private val state: AccountState,
    private val current: JSONObject?,
    private val label: String,
    private val connection: State<ConnState>,
    private val network: State<Boolean>
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        FluentCard(Modifier.fillMaxWidth(), true) {
            // A new FluentCardContent is created on every recomposition, then called with the
            // card's content receiver (this), so its composable body draws inside the card rather
            // than beside it.
            FluentCardContent(
                phase,
                active,
                recommended,
                exhausted,
                entitlement,
                vm,
                state,
                current,
                label,
                connection,
                network
            )(this)
        }
    }
}
