/*
 * Click action that selects the server in MainViewModel and then calls onConnect.
 */
package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.ui.MainViewModel

internal class SelectAndConnectAction(
    private val vm: MainViewModel,
    private val server: ServerConfig,
    private val onConnect: () -> Unit,
) : Function0<Unit> {
  public override fun invoke() {
    // select is called before onConnect, so the callback runs only after this server has been
    // selected.
    vm.select(server)
    onConnect()
  }
}
