/*
 * No-argument action over one b0_2 state holder that runs one of eighteen handlers picked by tag.
 * The handlers cover favorites, delete and menu dismissals, queries, help, reconnect and DNS
 * dialogs across the editor, import, per-app, servers and settings screens.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import r0.b0_2;

public final class NoArgDispatcher implements Function0 {
	public final int kind;
	public final b0_2 state;

	public NoArgDispatcher(b0_2 state, int tag) {
		kind = tag;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		int tag = kind;
		b0_2 handle = state;
		switch (tag) {
		case 0:
			return ConfigEditorScreenKt$ConfigEditorScreen$2.toggleFavorite(handle);
		case 1:
			return ImportScreenKt$ImportScreen$4$3.cancelDelete(handle);
		case 2:
			return PerAppScreenKt$PerAppScreen$1$1$3.toggleShowSystem(handle);
		case 3:
			// The handlers for tags 3, 4 and 6 return nothing themselves, so Unit is returned
			// explicitly to satisfy Function0.
			ServersScreenTopBarActions.toggleFavoritesOnly(handle);
			return Unit.INSTANCE;
		case 4:
			ClearPendingQrButton.clearPendingQr(handle);
			return Unit.INSTANCE;
		case 5:
			return ServersScreenKt$ServersScreen$2.toggleSortByPing(handle);
		case 6:
			ClearQueryButton.clearQuery(handle);
			return Unit.INSTANCE;
		case 7:
			return ServersScreenKt$ServersScreen$4.closeMenu(handle);
		case 8:
			return ServersScreenKt$ServersScreen$9.cancelDelete(handle);
		case 9:
			return SettingsScreenKt$SettingsScreen$1$2$1$3.toggle(handle);
		case 10:
			return SettingsScreenKt$SettingsScreen$2$2.dismissHelp(handle);
		case 11:
			return SettingsScreenKt$SettingsScreen$5.dismissReconnect(handle);
		case 12:
			return ImportScreenKt.closeScanner(handle);
		case 13:
			return ServersScreenKt.dismissDelete(handle);
		case 14:
			return ServersScreenKt.dismissQrDialog(handle);
		case 15:
			return ServersScreenKt.dismissMenu(handle);
		case 16:
			return SettingsScreenKt.openDnsDialog(handle);
		// Tag 17 and any tag above it close the DNS dialog.
		default:
			return SettingsScreenKt.closeDnsDialog(handle);
		}
	}
}
