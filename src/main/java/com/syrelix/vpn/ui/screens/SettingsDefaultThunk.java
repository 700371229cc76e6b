/*
 * A stateless zero-argument callback that returns whatever SettingsScreenKt.defaultAction returns,
 * unchanged.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that delegates to SettingsScreenKt.defaultAction().
 */
public final class SettingsDefaultThunk implements Function0 {
    @Override
    public final Object invoke() {
        return SettingsScreenKt.defaultAction();
    }
}
