/*
 * Two-argument callback that renders an info row from the captured text, subtitle and flags, on
 * the home screen for tag 0 and on the settings screen for any other tag.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function2;

import r0.m_2;

public final class StringSlotHandler implements Function2 {
	public final int kind;
	public final String text;
	public final String subtitle;
	public final int flags;

	/**
	 * Takes tag before subtitle, which differs from the field order.
	 */
	public StringSlotHandler(String text, int flags, int tag, String subtitle) {
		kind = tag;
		this.text = text;
		this.subtitle = subtitle;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object target, Object variant) {
		switch (kind) {
		case 0:
			return HomeScreenKt.renderInfoRow(text, subtitle, flags, (m_2) target, ((Integer) variant).intValue());
		default:
			return SettingsScreenKt.renderInfoRow(text, subtitle, flags, (m_2) target, ((Integer) variant).intValue());
		}
	}
}
