/*
 * One-argument callback that writes a single stability or automation setting through the captured
 * Prefs and b0_2 state, chooses the setting by tag, and returns Unit in every branch. Tags 0 to 3
 * expect a Boolean argument and unbox it, and tags 4 and above expect a NetworkAction.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.Unit;
import com.syrelix.vpn.data.NetworkAction;
import com.syrelix.vpn.data.Prefs;

import kotlin.jvm.functions.Function1;

import r0.b0_2;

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
			StabilityGroup.onCloudflareScanChanged(prefs, settingState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		case 1:
			StabilityGroup.onAutoFailoverChanged(prefs, settingState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		case 2:
			AutomationGroup.onAutoConnectOnOpenChanged(prefs, settingState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		case 3:
			AutomationGroup.onConnectOnBootChanged(prefs, settingState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		case 4:
			AutomationGroup.onWifiActionChanged(prefs, settingState, (NetworkAction) target);
			return Unit.INSTANCE;
		// Every tag above 4 lands here, so the mobile-network action is the fallback for any
		// unknown tag.
		default:
			AutomationGroup.onMobileActionChanged(prefs, settingState, (NetworkAction) target);
			return Unit.INSTANCE;
		}
	}
}
