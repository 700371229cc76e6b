/*
 * Sends the typed password to AccountViewModel.replaceDevice, reading the field and the account's
 * busy flag from state that the caller owns.
 */
package com.syrelix.vpn.account

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.syrelix.vpn.R

/**
 * Both inputs are State, so the button recomposes when the text or busy changes, and enabled
 * follows them with no extra wiring.
 */
@Composable
internal fun ReplaceDeviceButton(model: AccountViewModel, replacementPassword: MutableState<String>, state: State<AccountState>) {
    // The field is emptied once its value is passed to replaceDevice. Disabled while blank or
    // busy, so no repeat submission is sent mid-request.
    Button(
        onClick = {
            model.replaceDevice(replacementPassword.value)
            replacementPassword.value = ""
        },
        enabled = replacementPassword.value.isNotBlank() && !state.value.busy,
    ) { Text(stringResource(R.string.account_replace_device_submit)) }
}
