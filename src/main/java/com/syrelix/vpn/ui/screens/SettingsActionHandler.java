/*
 * One-argument callback that applies a changed connection setting through the captured Prefs, an
 * enabled flag and two state holders, choosing the setter by tag. Tags 0 to 4 pass both holders as
 * MutableState to SettingsGroupContentKt, tags 5 to 10 pass them as b0_2 to the settings-screen
 * and notify-row handlers, and the remaining tags set the MTU. The argument is unboxed or cast to
 * the type each setter takes: FragmentMode, String, Boolean, Ipv6Mode or Integer.
 */
package com.syrelix.vpn.ui.screens;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import com.syrelix.vpn.data.FragmentMode;
import com.syrelix.vpn.data.Ipv6Mode;
import com.syrelix.vpn.data.Prefs;

import kotlin.jvm.functions.Function1;

import r0.Z_2;
import r0.b0_2;

public final class SettingsActionHandler implements Function1 {
	public final int kind;
	public final Prefs prefs;
	public final Object dialogState;
	public final boolean enabled;
	public final b0_2 settingState;

	/**
	 * Fixes kind at 11 so this overload always reaches the MTU branch, with dialogState holding a
	 * Z_2 instead of a b0_2.
	 */
	public SettingsActionHandler(Prefs prefs, Z_2 dialogState, boolean enabled, b0_2 settingState) {
		kind = 11;
		this.prefs = prefs;
		this.dialogState = dialogState;
		this.enabled = enabled;
		this.settingState = settingState;
	}

	/**
	 * Here dialogState is a b0_2, which tags 5 to 10 cast back directly.
	 */
	public SettingsActionHandler(Prefs prefs, b0_2 settingState, boolean enabled, b0_2 dialogState, int tag) {
		kind = tag;
		this.prefs = prefs;
		this.settingState = settingState;
		this.enabled = enabled;
		this.dialogState = dialogState;
	}

	@Override
	public final Object invoke(Object target) {
		switch (kind) {
		case 0:
			SettingsGroupContentKt.onFragmentModeChanged(prefs, (MutableState) settingState, enabled, (MutableState) dialogState, (FragmentMode) target);
			return Unit.INSTANCE;
		case 1:
			SettingsGroupContentKt.onFingerprintChanged(prefs, (MutableState) settingState, enabled, (MutableState) dialogState, (String) target);
			return Unit.INSTANCE;
		case 2:
			SettingsGroupContentKt.onIranDirectChanged(prefs, (MutableState) settingState, enabled, (MutableState) dialogState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		case 3:
			SettingsGroupContentKt.onBlockQuicChanged(prefs, (MutableState) settingState, enabled, (MutableState) dialogState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		case 4:
			SettingsGroupContentKt.onMuxChanged(prefs, (MutableState) settingState, enabled, (MutableState) dialogState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		case 5:
			return SettingsScreenKt$SettingsScreen$1$2$1$3.e(prefs, settingState, enabled, (b0_2) dialogState, ((Boolean) target).booleanValue());
		case 6:
			return SettingsScreenKt$SettingsScreen$1$2$1$3.f(prefs, settingState, enabled, (b0_2) dialogState, ((Boolean) target).booleanValue());
		case 7:
			return SettingsScreenKt$SettingsScreen$1$2$1$3.setIpv6Mode(prefs, settingState, enabled, (b0_2) dialogState, (Ipv6Mode) target);
		case 8:
			return SettingsScreenKt$SettingsScreen$1$2$1$3.setKillSwitch(prefs, settingState, enabled, (b0_2) dialogState, ((Boolean) target).booleanValue());
		case 9:
			SettingsScreenNotifyRows.onServerNotifyChanged(prefs, settingState, enabled, (b0_2) dialogState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		case 10:
			SettingsScreenNotifyRows.onSpeedNotifyChanged(prefs, settingState, enabled, (b0_2) dialogState, ((Boolean) target).booleanValue());
			return Unit.INSTANCE;
		default:
			// The argument order changes here, with dialogState passed second and settingState
			// fourth. The Object argument is unboxed through Integer.
			return SettingsScreenKt$SettingsScreen$1$2$1$3.setMtu(prefs, (Z_2) dialogState, enabled, settingState, (int) target);
		}
	}
}
