package com.syrelix.vpn.account

/**
 * A function object, so cancelling can be passed wherever a () -> Unit is expected.
 */
internal class AccountRootLambda6Cancel(
    private val model: AccountViewModel,
) : () -> Unit {
    override fun invoke() {
        model.cancelDeviceReplacement()
    }
}
