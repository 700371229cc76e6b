/*
 * Click action that passes a server's id to MainViewModel.toggleFavorite.
 */
package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.ui.MainViewModel

internal class ToggleFavoriteAction(
    private val vm: MainViewModel,
    private val server: ServerConfig,
) : Function0<Unit> {
  public override fun invoke() {
    // Only server.id is passed, not the whole ServerConfig.
    vm.toggleFavorite(server.id)
  }
}
