/*
 * Runs one of four screen actions, each built from two captured objects plus a b0_2. The kind
 * picks the target, and also decides what runtime types first and second must have, because invoke
 * casts them before calling.
 */
package com.syrelix.vpn.ui.screens;

import android.content.Context;

import com.syrelix.vpn.data.Prefs;
import com.syrelix.vpn.data.model.ServerConfig;
import com.syrelix.vpn.data.model.Subscription;
import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import r0.b0_2;

public final class ScreenActionThunk2 implements Function0 {
    public final int kind;
    /**
     * This field is untyped: kinds 0–2 cast it to Context, MainViewModel or Prefs, and the default
     * kind casts it to Function1. A mismatch throws a ClassCastException only when invoke runs,
     * not at construction.
     */
    public final Object first;
    public final Object second;
    public final b0_2 state;

    public ScreenActionThunk2(Object obj, Object obj2, b0_2 state, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.state = state;
    }

    /**
     * The second b0_2 goes into second, not into state. That matches kinds 0 and 2, which read
     * second back as a b0_2.
     */
    public ScreenActionThunk2(Object obj, b0_2 state, b0_2 state2, int i) {
        this.kind = i;
        this.first = obj;
        this.state = state;
        this.second = state2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                b0_2 otherState = (b0_2) this.second;
                return ImportScreenKt$ImportScreen$3.pasteFromClipboard((Context) this.first, this.state, otherState);
            case 1:
                // Here second must be a Subscription, so this kind needs the first constructor.
                return ImportScreenKt$ImportScreen$4$2.confirmDelete((MainViewModel) this.first, (Subscription) this.second, this.state);
            case 2:
                b0_2 otherState2 = (b0_2) this.second;
                return PerAppScreenKt$PerAppScreen$1$1$3.togglePerApp((Prefs) this.first, this.state, otherState2);
            // Any kind from 3 up, or a negative kind, lands here and expects a Function1 and a
            // ServerConfig.
            default:
                return ServersScreenKt$ServersScreen$6.editServerAndClose((Function1) this.first, (ServerConfig) this.second, this.state);
        }
    }
}
