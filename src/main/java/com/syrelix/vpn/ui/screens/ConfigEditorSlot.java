package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import r0.m_2;

/**
 * A two-argument callback taking the m_2 value and an Integer. Tag 0 goes to
 * ConfigEditorScreenKt.renderConfigEditorScreen and any other tag to renderConfigEditorForm, both
 * with the same captured values.
 */
public final class ConfigEditorSlot implements Function2 {
	public final int kind;
	public final MainViewModel viewModel;
	public final String text;
	public final Function0 onClick;
	public final int flags;

	public ConfigEditorSlot(MainViewModel viewModel, String text, Function0 onClick, int flags, int tag) {
		kind = tag;
		this.viewModel = viewModel;
		this.text = text;
		this.onClick = onClick;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object target, Object variant) {
		switch (kind) {
		case 0:
			return ConfigEditorScreenKt.renderConfigEditorScreen(viewModel, text, onClick, flags, (m_2) target, ((Integer) variant).intValue());
		default:
			return ConfigEditorScreenKt.renderConfigEditorForm(viewModel, text, onClick, flags, (m_2) target, ((Integer) variant).intValue());
		}
	}
}
