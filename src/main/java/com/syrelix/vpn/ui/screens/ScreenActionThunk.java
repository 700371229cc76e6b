/*
 * No-argument action with three constructors. Each one fixes kind and fills the four slots in its
 * own order so that invoke can cast them back. Kind 0 copies a diagnostics report, kind 1 clears
 * per-app selections, and kind 2 reconnects from settings.
 */
package com.syrelix.vpn.ui.screens;

import android.content.Context;

import com.syrelix.vpn.data.Prefs;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import o0.A1_2;

import r0.b0_2;
import r0.d1_2;

public final class ScreenActionThunk implements Function0 {
	public final int kind;
	/**
	 * Slots are typed Object or b0_2 so all three shapes fit. The field named third is a b0_2 in
	 * every constructor.
	 */
	public final Object first;
	public final Object second;
	public final b0_2 third;
	public final Object fourth;

	public ScreenActionThunk(Context first, CoroutineScope second, b0_2 third, A1_2 fourth) {
		kind = 0;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	public ScreenActionThunk(Prefs first, b0_2 third, b0_2 second, b0_2 fourth) {
		kind = 1;
		this.first = first;
		this.third = third;
		this.second = second;
		this.fourth = fourth;
	}

	public ScreenActionThunk(Function0 second, b0_2 third, d1_2 fourth, Context first) {
		kind = 2;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.first = first;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
		case 0:
			return DiagnosticsScreenKt$DiagnosticsScreen$3.copyReport((Context) first, (CoroutineScope) second, third, (A1_2) fourth);
		case 1:
			return PerAppScreenKt$PerAppScreen$1.clearSelections((Prefs) first, third, (b0_2) second, (b0_2) fourth);
		default:
			return SettingsScreenKt$SettingsScreen$4.reconnectNow((Function0) second, third, (d1_2) fourth, (Context) first);
		}
	}
}
