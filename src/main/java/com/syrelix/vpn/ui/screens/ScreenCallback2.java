/*
 * Packs many small screen callbacks into one Function0. It holds two untyped captures and a kind
 * from 0 to 8, and invoke casts the captures to the types the chosen target needs. The target can
 * be a permission request, a subscription update or delete, server sharing, a settings choice,
 * opening VPN settings or a backup export.
 */
package com.syrelix.vpn.ui.screens;

import android.content.Context;
import kotlin.Unit;

import com.syrelix.vpn.data.model.ServerConfig;
import com.syrelix.vpn.data.model.Subscription;
import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import r0.b0_2;

import Z.x_2;

import m2.b_2;

public final class ScreenCallback2 implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ScreenCallback2(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * This form fixes kind 8 and stores the arguments crosswise. The default branch passes second
     * before first, so openBackupExport receives state and then state2, in the order given here.
     */
    public ScreenCallback2(b0_2 state, b0_2 state2) {
        this.kind = 8;
        this.second = state;
        this.first = state2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ImportScreenKt$ImportScreen$3.requestCameraPermission((b_2) this.first, (b0_2) this.second);
            case 1:
                return ImportScreenKt$ImportScreen$3.setPendingDelete((Subscription) this.first, (b0_2) this.second);
            case 2:
                return ImportScreenKt$SubscriptionCard$1.updateSubscription((MainViewModel) this.first, (Subscription) this.second);
            case 3:
                // The shareServer result is not passed back; the branch returns Unit.INSTANCE so
                // that invoke still yields a value.
                ShareServerButton.shareServer((Context) this.first, (ServerConfig) this.second);
                return Unit.INSTANCE;
            case 4:
                return SettingsScreenKt.selectHelp((Function1) this.first, (Help) this.second);
            case 5:
                return SettingsScreenKt$Choice$1$1.selectChoice((Function1) this.first, (String) this.second);
            case 6:
                // Unlike kind 5, the chosen value is passed on without a String cast, so any
                // object type is accepted.
                return SettingsScreenKt$ChoiceRow$1$2.selectChoice((Function1) this.first, this.second);
            case 7:
                return SettingsScreenKt$SettingsScreen$1$2$1$3.openVpnSettings((x_2) this.first, (Context) this.second);
            // Kind 8 and any other value not matched above reach this branch, and both captures
            // must be b0_2 or the casts fail.
            default:
                return SettingsScreenKt.openBackupExport((b0_2) this.second, (b0_2) this.first);
        }
    }
}
