/*
 * Two-argument composable content that forwards the captured value and its index, plus the
 * incoming r0.m_2 and Integer, to one of four render helpers. kind 0 expects a Help, 1 a
 * ConnStatus, 2 a Function1 and any other value a Subscription. The wrong type throws
 * ClassCastException on invoke.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.model.Subscription;
import com.syrelix.vpn.vpn.ConnStatus;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable content lambda on a single captured value, selected by kind. */
public final class ScreenComposable implements Function2 {
    public final int index;
    public final Object data;
    public final int kind;

    /**
     * The argument order differs from the field order: position goes to index and the second int
     * goes to kind.
     */
    public ScreenComposable(int position, int i, Object value) {
        this.kind = i; this.data = value; this.index = position;
    }

    @Override public final Object invoke(Object p0, Object valueFlag) {
        switch (kind) {
            case 0:
                return SettingsScreenKt.renderHelp((Help) data, index, (r0.m_2) p0, (Integer) valueFlag);
            case 1:
                return HomeScreenKt.renderStatus((ConnStatus) data, index, (r0.m_2) p0, (Integer) valueFlag);
            case 2:
                return QrScannerKt.recomposeQrScanner((Function1) data, index, (r0.m_2) p0, (Integer) valueFlag);
            default:
                return ServersScreenKt.renderSubscription((Subscription) data, index, (r0.m_2) p0, (Integer) valueFlag);
        }
    }
}
