package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.NetworkAction;
import com.syrelix.vpn.data.Prefs;

import kotlin.jvm.functions.Function1;

import r0.b0_2;

/**
 * Dispatches one network setting change by kind, passing the prefs and the captured state.
 */
public final class NetworkActionHandler implements Function1 {
	public final int kind;
	public final Prefs prefs;
	public final b0_2 settingState;

	public NetworkActionHandler(Prefs prefs, b0_2 settingState, int tag) {
		kind = tag;
		this.prefs = prefs;
		this.settingState = settingState;
	}

	@Override
	public final Object invoke(Object target) {
		switch (kind) {
		case 0:
			// Tags 0 to 3 expect a Boolean target, and a null target throws on unboxing.
			return SettingsScreenKt$SettingsScreen$1$2$1$4.c(prefs, settingState, ((Boolean) target).booleanValue());
		case 1:
			return SettingsScreenKt$SettingsScreen$1$2$1$4.a(prefs, settingState, ((Boolean) target).booleanValue());
		case 2:
			return SettingsScreenKt$SettingsScreen$1$2$1$5.a(prefs, settingState, ((Boolean) target).booleanValue());
		case 3:
			return SettingsScreenKt$SettingsScreen$1$2$1$5.d(prefs, settingState, ((Boolean) target).booleanValue());
		case 4:
			// Tag 4 and every tag above it take a NetworkAction target instead.
			return SettingsScreenKt$SettingsScreen$1$2$1$5.c(prefs, settingState, (NetworkAction) target);
		default:
			return SettingsScreenKt$SettingsScreen$1$2$1$5.b(prefs, settingState, (NetworkAction) target);
		}
	}
}
