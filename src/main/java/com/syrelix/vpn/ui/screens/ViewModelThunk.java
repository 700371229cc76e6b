/*
 * No-argument action bound to one MainViewModel. invoke returns the result of the chosen
 * home-screen handler, which covers failover and clipboard prompts, disconnecting and pinging.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;

/**
 * Five view model actions selected by kind. Tag 4 and any unlisted tag go to HomeScreenKt.pingAll.
 */
public final class ViewModelThunk implements Function0 {
	/**
	 * Fixed at construction: 0 dismisses the failover notice, 1 imports from the clipboard, 2
	 * dismisses the clipboard prompt, and 3 disconnects.
	 */
	public final int kind;
	public final MainViewModel viewModel;

	public ViewModelThunk(MainViewModel viewModel, int tag) {
		kind = tag;
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke() {
		int tag = kind;
		MainViewModel vm = viewModel;
		switch (tag) {
		case 0:
			return HomeScreenKt$HomeScreen$3.dismissFailover(vm);
		case 1:
			return HomeScreenKt$HomeScreen$5.importClipboard(vm);
		case 2:
			return HomeScreenKt$HomeScreen$6.dismissClipboard(vm);
		case 3:
			return HomeScreenKt.disconnect(vm);
		default:
			return HomeScreenKt.pingAll(vm);
		}
	}
}
