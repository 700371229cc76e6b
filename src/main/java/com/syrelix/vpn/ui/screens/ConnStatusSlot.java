/*
 * Picks one of two renderers by the tag fixed at construction and passes it the captured value,
 * content callback and flags, followed by the m_2 value and the Integer given to invoke.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.vpn.ConnStatus;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import r0.m_2;

public final class ConnStatusSlot implements Function2 {
	public final int kind;
	/**
	 * Cast to ConnStatus for tag 0 and to String for any other tag; a value of the wrong type for
	 * the tag fails with ClassCastException only when invoke runs.
	 */
	public final Object value;
	public final Function content;
	public final int flags;

	public ConnStatusSlot(Object value, Function content, int flags, int tag) {
		kind = tag;
		this.value = value;
		this.content = content;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object target, Object variant) {
		int tag = kind;
		m_2 composer = (m_2) target;
		int arg = ((Integer) variant).intValue();
		switch (tag) {
		case 0:
			return HomeScreenKt.renderConnectButton((ConnStatus) value, (Function0) content, flags, composer, arg);
		default:
			return SettingsScreenKt.renderSection((String) value, (Function3) content, flags, composer, arg);
		}
	}
}
