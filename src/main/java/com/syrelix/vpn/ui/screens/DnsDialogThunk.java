/*
 * A zero-argument item action that forwards the captured callback and DnsPreset to one of two
 * SettingsScreenKt$DnsDialog$3 helpers and returns that result.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * DNS dialog item action: passes the captured DnsPreset to the captured callback.
 */
public final class DnsDialogThunk implements Function0 {
    public final Function1 function;
    public final DnsPreset preset;
    public final int kind;

    public DnsDialogThunk(Function1 callback, DnsPreset p, int i) {
        this.kind = i; this.function = callback; this.preset = p;
    }

    @Override public final Object invoke() {
        // kind 0 calls selectPresetItem, and every other value calls selectPreset.
        switch (kind) {
            case 0:
                return SettingsScreenKt$DnsDialog$3.selectPresetItem(function, preset);
            default:
                return SettingsScreenKt$DnsDialog$3.selectPreset(function, preset);
        }
    }
}
