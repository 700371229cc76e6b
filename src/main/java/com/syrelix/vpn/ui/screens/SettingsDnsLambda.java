/*
 * Captures prefs, four b0_2 states and a flag. On each call it casts its argument to DnsPreset,
 * hands everything to applyDnsPreset and returns that result.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.Prefs;

import kotlin.jvm.functions.Function1;

import r0.b0_2;

/**
 * Applies the chosen DnsPreset with the captured prefs and states.
 */
public final class SettingsDnsLambda implements Function1 {
    public final Prefs prefs;
    public final b0_2 primary;
    public final b0_2 secondary;
    public final b0_2 tertiary;
    public final b0_2 custom;
    public final boolean blockBrowser;
    public SettingsDnsLambda(Prefs p, b0_2 pri, b0_2 sec,
                       b0_2 custom2, b0_2 custom3,
                       boolean blockBrowser2) {
        this.prefs = p; this.primary = pri; this.secondary = sec;
        // custom2 becomes tertiary and custom3 becomes custom.
        this.tertiary = custom2; this.custom = custom3;
        this.blockBrowser = blockBrowser2;
    }
    @Override public final Object invoke(Object preset) {
        DnsPreset p = (DnsPreset) preset;
        // The call order differs from the field order: blockBrowser comes before custom, and the
        // preset comes last.
        return SettingsScreenKt.applyDnsPreset(prefs, primary, secondary, tertiary, blockBrowser, custom, p);
    }
}
