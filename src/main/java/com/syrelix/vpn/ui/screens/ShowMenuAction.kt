/*
 * Click action that writes this card's server into menuFor through setMenuFor.
 */
package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.data.model.ServerConfig

internal class ShowMenuAction(
    private val server: ServerConfig,
    private val menuFor: r0.b0_2,
) : Function0<Unit> {
  public override fun invoke() {
    setMenuFor(menuFor, server)
  }
}
