/*
 * Two-argument callback whose three Object fields are cast per tag before a renderer is called.
 * Tag 0 draws a home tile, tag 1 a servers-screen tag, and every other tag the settings screen.
 * The m_2 value and Integer from invoke come after the captured flags.
 */
package com.syrelix.vpn.ui.screens;

import D0.o_2;

import K0.r_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import r0.m_2;

public final class HomeServersSlot implements Function2 {
	public final int kind;
	/**
	 * For tag 2 and above, text, subtitle and onClick are all cast to Function0, so in that case
	 * they hold callbacks rather than strings.
	 */
	public final Object text;
	public final Object subtitle;
	public final Object onClick;
	public final int flags;
	public final int modifierFlags;

	public HomeServersSlot(Object text, Object subtitle, Object onClick, int flags, int modifierFlags, int tag) {
		kind = tag;
		this.text = text;
		this.subtitle = subtitle;
		this.onClick = onClick;
		this.flags = flags;
		this.modifierFlags = modifierFlags;
	}

	@Override
	public final Object invoke(Object target, Object variant) {
		switch (kind) {
		case 0:
			return HomeScreenKt.renderTile((String) text, (String) subtitle, (o_2) onClick, flags, modifierFlags, (m_2) target, ((Integer) variant).intValue());
		case 1:
			return ServersScreenKt.renderTag((String) text, (r_2) subtitle, (Function0) onClick, flags, modifierFlags, (m_2) target, ((Integer) variant).intValue());
		default:
			return SettingsScreenKt.renderSettingsScreen((Function0) text, (Function0) subtitle, (Function0) onClick, flags, modifierFlags, (m_2) target, ((Integer) variant).intValue());
		}
	}
}
