/*
 * Two-argument callback built by one of two constructors. The first (kind 0) renders a server card
 * from a ServerConfig, and the second (kind 1) renders a navigation item. invoke casts the shared
 * fields back to each constructor's types and appends the m_2 value and Integer.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.model.ServerConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import r0.m_2;

import P0.f_2;

import D0.o_2;

public final class ServerConfigSlot implements Function2 {
	public final int kind;
	/**
	 * Holds a ServerConfig for kind 0 and an f_2 for kind 1; in the same way, detail holds a
	 * String or an o_2.
	 */
	public final Object item;
	public final String name;
	public final Object detail;
	public final int flags;
	public final boolean selected;
	public final Function0 onClick;
	public final int modifierFlags;

	/**
	 * The two constructors take their parameters in different orders, so callers must match the
	 * order of the overload they use.
	 */
	public ServerConfigSlot(ServerConfig item, String name, String detail, int flags, boolean selected, Function0 onClick, int modifierFlags) {
		kind = 0;
		this.item = item;
		this.name = name;
		this.detail = detail;
		this.flags = flags;
		this.selected = selected;
		this.onClick = onClick;
		this.modifierFlags = modifierFlags;
	}

	public ServerConfigSlot(String name, f_2 item, boolean selected, o_2 detail, Function0 onClick, int flags, int modifierFlags) {
		kind = 1;
		this.name = name;
		this.item = item;
		this.selected = selected;
		this.detail = detail;
		this.onClick = onClick;
		this.flags = flags;
		this.modifierFlags = modifierFlags;
	}

	@Override
	public final Object invoke(Object target, Object variant) {
		switch (kind) {
		case 0:
			return HomeScreenKt.renderServerCard((ServerConfig) item, name, (String) detail, flags, selected, onClick, modifierFlags, (m_2) target, ((Integer) variant).intValue());
		default:
			return HomeScreenKt.renderNavItem(name, (f_2) item, selected, (o_2) detail, onClick, flags, modifierFlags, (m_2) target, ((Integer) variant).intValue());
		}
	}
}
