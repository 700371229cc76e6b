/*
 * No-argument action over a captured Context and b0_2 state. It runs one of four diagnostics or
 * settings handlers chosen by tag and returns whatever that handler returns.
 */
package com.syrelix.vpn.ui.screens;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

public final class ContextThunk implements Function0 {
	public final int kind;
	public final Context context;
	public final b0_2 state;

	public ContextThunk(Context context, b0_2 state, int tag) {
		kind = tag;
		this.context = context;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
		case 0:
			return DiagnosticsScreenKt$DiagnosticsScreen$2.sendReport(context, state);
		case 1:
			return DiagnosticsScreenKt$DiagnosticsScreen$3.clearCrashReport(context, state);
		case 2:
			return DiagnosticsScreenKt$DiagnosticsScreen$3.reload(context, state);
		// Tag 3 and every unlisted tag show the licenses.
		default:
			return SettingsScreenKt$SettingsScreen$1$2$1$10.showLicenses(context, state);
		}
	}
}
