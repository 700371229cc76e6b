/*
 * Shows the account tab selected by tab: a progress bar while the view model is busy, the error
 * and info notices, then home, plans or support. It reads the AccountState holder itself and
 * forwards its current value to each screen. The home callbacks write subpage and tab, which
 * AccountRoot also reads, so they move to the account page or to the plans tab.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

/**
 * padding is applied inside fillMaxSize; AccountRoot passes zero. Every read of state.value
 * happens here, so this composable recomposes on any state change.
 */
@Composable
internal fun AccountTabContent(padding: PaddingValues, model: AccountViewModel, state: State<AccountState>, tab: MutableIntState, subpage: MutableIntState) {
    Column(modifier = Modifier.fillMaxSize().padding(padding)) {
        // The bar appears only while busy, which pushes the notices and content down.
        if (state.value.busy) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // The error notice is drawn above the info notice, and both can show together.
        state.value.error?.let { Notice(it, true) }
        state.value.info?.let { Notice(it, false) }
        // Indices 0 to 2 follow the tab bar's item order. Any other value shows only the progress
        // bar and notices.
        when (tab.intValue) {
            // Home's callbacks open subpage 3 or switch to the plans tab, index 1.
            0 -> FluentHome(model, state.value, { subpage.intValue = 3 }, { tab.intValue = 1 })
            // Plans and Support get the same state snapshot that the notices above use.
            1 -> Plans(model, state.value)
            2 -> Support(model, state.value)
        }
    }
}
