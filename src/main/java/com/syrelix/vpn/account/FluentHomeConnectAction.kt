/*
 * Wraps one server node as a no-argument callback that asks the view model to connect to it.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

internal class FluentHomeConnectAction(
    private val vm: AccountViewModel,
    private val node: JSONObject
) : Function0<Unit> {

    override fun invoke() {
        vm.requestConnection(node)
    }
}
