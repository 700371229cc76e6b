/*
 * Wraps AccountViewModel.cancelDeviceReplacement in a no-argument function object that holds only
 * the model.
 */
package com.syrelix.vpn.account

/**
 * A function object, so cancelling can be passed wherever a () -> Unit is expected.
 */
internal class CancelDeviceReplacement(
    private val model: AccountViewModel,
) : () -> Unit {
    override fun invoke() {
        model.cancelDeviceReplacement()
    }
}
