/*
 * No-argument action over three b0_2 state holders that either cancels a backup (tag 0) or closes
 * the backup dialog (any other tag), passing all three holders in the same order.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

public final class SettingsStateThunk implements Function0 {
	public final int kind;
	public final b0_2 stateOne;
	public final b0_2 stateTwo;
	public final b0_2 stateThree;

	public SettingsStateThunk(b0_2 stateOne, b0_2 stateTwo, b0_2 stateThree, int tag) {
		kind = tag;
		this.stateOne = stateOne;
		this.stateTwo = stateTwo;
		this.stateThree = stateThree;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
		case 0:
			return SettingsScreenKt$SettingsScreen$10$3.cancelBackup(stateOne, stateTwo, stateThree);
		default:
			return SettingsScreenKt.closeBackupDialog(stateOne, stateTwo, stateThree);
		}
	}
}
