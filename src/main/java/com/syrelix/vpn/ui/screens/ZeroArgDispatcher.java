/*
 * No-argument action over one Object whose type depends on the tag. It holds a Function0 to
 * connect a server, a d1_2 for the servers hasQuery check, an S0_2 to open a link, or a Context to
 * open the VPN settings for tag 3 and above.
 */
package com.syrelix.vpn.ui.screens;

import android.content.Context;

import c1.S0_2;

import kotlin.jvm.functions.Function0;

import r0.d1_2;

public final class ZeroArgDispatcher implements Function0 {
	public final int kind;
	public final Object state;

	public ZeroArgDispatcher(int tag, Object state) {
		kind = tag;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		int tag = kind;
		Object obj = state;
		switch (tag) {
		case 0:
			return HomeScreenKt$HomeScreen$8$1$1.connectServer((Function0) obj);
		case 1:
			return ServersScreenKt$ServersScreen$2.hasQuery((d1_2) obj);
		case 2:
			return SettingsScreenKt$SettingsScreen$1$2$1$11.openLink((S0_2) obj);
		default:
			return HomeScreenKt.openVpnSettings((Context) obj);
		}
	}
}
