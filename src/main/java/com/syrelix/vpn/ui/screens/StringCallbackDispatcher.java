/*
 * One-argument callback that writes a new value into the captured b0_2 state through one of
 * thirteen setters chosen by tag. Tags 0 to 6 edit config-editor fields, 7 and 8 the import
 * subscription name and URL, and 9 and 10 search queries. Tag 11 shows help, and tag 12 and above
 * set a password.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function1;

import r0.b0_2;

public final class StringCallbackDispatcher implements Function1 {
	public final int kind;
	public final b0_2 state;

	public StringCallbackDispatcher(b0_2 state, int tag) {
		kind = tag;
		this.state = state;
	}

	@Override
	public final Object invoke(Object target) {
		int tag = kind;
		b0_2 handle = state;
		switch (tag) {
		case 0:
			return ConfigEditorScreenKt$ConfigEditorScreen$2.setName(handle, (String) target);
		case 1:
			return ConfigEditorScreenKt$ConfigEditorScreen$2.setAddress(handle, (String) target);
		case 2:
			return ConfigEditorScreenKt$ConfigEditorScreen$2.setPort(handle, (String) target);
		case 3:
			return ConfigEditorScreenKt$ConfigEditorScreen$2.setSecret(handle, (String) target);
		case 4:
			return ConfigEditorScreenKt$ConfigEditorScreen$2.setSni(handle, (String) target);
		case 5:
			return ConfigEditorScreenKt$ConfigEditorScreen$2.setHost(handle, (String) target);
		case 6:
			return ConfigEditorScreenKt$ConfigEditorScreen$2.setPath(handle, (String) target);
		case 7:
			return ImportScreenKt$ImportScreen$3.setSubscriptionName(handle, (String) target);
		case 8:
			return ImportScreenKt$ImportScreen$3.setSubscriptionUrl(handle, (String) target);
		case 9:
			return PerAppScreenKt$PerAppScreen$1.setQuery(handle, (String) target);
		case 10:
			return ServersScreenKt$ServersScreen$2.changeQuery(handle, (String) target);
		case 11:
			// Unlike the other branches, this one casts the argument to Help rather than String,
			// so tag 11 needs a Help value.
			return SettingsScreenKt$SettingsScreen$1.showHelp(handle, (Help) target);
		default:
			return SettingsScreenKt$SettingsScreen$10$5.setPassword(handle, (String) target);
		}
	}
}
