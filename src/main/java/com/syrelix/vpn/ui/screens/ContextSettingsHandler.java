/*
 * One-argument callback that forwards a new setting value to a sync-row handler chosen by tag,
 * along with the captured Prefs, Context and state holder. Tag 0 handles the subscription
 * auto-update switch, and any other tag handles the update interval in hours.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.Unit;
import android.content.Context;

import com.syrelix.vpn.data.Prefs;

import kotlin.jvm.functions.Function1;

import r0.Z_2;
import r0.b0_2;

public final class ContextSettingsHandler implements Function1 {
	public final int kind;
	public final Prefs prefs;
	public final Context context;
	public final Object settingState;

	public ContextSettingsHandler(Prefs prefs, Context context, Object settingState, int tag) {
		kind = tag;
		this.prefs = prefs;
		this.context = context;
		this.settingState = settingState;
	}

	@Override
	public final Object invoke(Object target) {
		switch (kind) {
		case 0:
			SettingsScreenSyncRows.onSubAutoUpdateChanged(prefs, context, (b0_2) settingState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		default:
			// The Object argument is unboxed through Integer here, so tag 1 and above need an
			// Integer; a Boolean would throw ClassCastException.
			SettingsScreenSyncRows.onSubHoursChanged(prefs, context, (Z_2) settingState, (int) target);
			return Unit.INSTANCE;
		}
	}
}
