/*
 * Two-argument callback that calls either the diagnostics-screen restart function (tag 0) or the
 * per-app-screen one (any other tag) with the captured click callback and flags, then the m_2
 * value and Integer passed to invoke.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import r0.m_2;

public final class DiagnosticsPerAppSlot implements Function2 {
	public final int kind;
	public final Function0 onClick;
	public final int flags;

	public DiagnosticsPerAppSlot(Function0 onClick, int flags, int tag) {
		kind = tag;
		this.onClick = onClick;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object target, Object variant) {
		int tag = kind;
		m_2 composer = (m_2) target;
		int arg = ((Integer) variant).intValue();
		switch (tag) {
		case 0:
			return DiagnosticsScreenKt.diagnosticsScreenRestart(onClick, flags, composer, arg);
		default:
			return PerAppScreenKt.perAppScreenRestart(onClick, flags, composer, arg);
		}
	}
}
