/*
 * Exposes the view model's refresh as a plain callback.
 */
package com.syrelix.vpn.account

internal fun RefreshAccountAction(viewModel: AccountViewModel): () -> Unit = viewModel::refresh
