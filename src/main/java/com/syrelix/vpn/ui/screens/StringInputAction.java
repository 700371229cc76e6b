/*
 * Turns text input into an update of two captured b0_2 values. Kind 0 sends the new string to
 * onTextChanged on the import screen, and any other kind sends it to setCustomDns in settings; the
 * two b0_2 values are passed first in both cases.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function1;

import r0.b0_2;

public final class StringInputAction implements Function1 {
    public final int kind;
    public final b0_2 firstState;
    public final b0_2 secondState;

    public StringInputAction(b0_2 state, b0_2 state2, int i) {
        this.kind = i;
        this.firstState = state;
        this.secondState = state2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A null argument passes the cast unchanged, but a non-String throws a
                // ClassCastException.
                String it = (String) obj;
                return ImportScreenKt$ImportScreen$3.onTextChanged(this.firstState, this.secondState, it);
            default:
                String it2 = (String) obj;
                return SettingsScreenKt.setCustomDns(this.firstState, this.secondState, it2);
        }
    }
}
