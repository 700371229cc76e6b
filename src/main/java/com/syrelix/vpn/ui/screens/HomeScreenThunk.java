package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;

/**
 * Three no-argument actions sharing the view model and the click callback. Tag 1 and every higher
 * tag go to HomeScreenKt$HomeScreen$8, through releaseKillSwitch and retry respectively.
 */
public final class HomeScreenThunk implements Function0 {
	public final int kind;
	public final MainViewModel viewModel;
	public final Function0 onClick;

	public HomeScreenThunk(MainViewModel viewModel, Function0 onClick, int tag) {
		kind = tag;
		this.viewModel = viewModel;
		this.onClick = onClick;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
		case 0:
			return HomeScreenKt$HomeScreen$2.selectBestAndConnect(viewModel, onClick);
		case 1:
			return HomeScreenKt$HomeScreen$8.releaseKillSwitch(viewModel, onClick);
		default:
			return HomeScreenKt$HomeScreen$8.retry(viewModel, onClick);
		}
	}
}
