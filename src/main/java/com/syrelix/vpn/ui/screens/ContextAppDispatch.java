package com.syrelix.vpn.ui.screens;

import kotlin.Unit;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import kotlin.jvm.functions.Function1;

/**
 * Function1 that passes a captured Context along with its argument.
 *
 * Kind 0: per-app screen, ApplicationInfo argument.
 * Kind 1: settings theme mode, String argument.
 * Kind 2: settings license text, String argument.
 */
public final class ContextAppDispatch implements Function1 {
    public final int kind;
    public final Context context;
    public ContextAppDispatch(Context ctx, int kind) {
        this.kind = kind; this.context = ctx;
    }
    @Override public final Object invoke(Object arg) {
        // Kind 0 takes an ApplicationInfo; every other kind takes a String, and any kind above 1
        // reads license text.
        switch (kind) {
            case 0: return PerAppScreenKt$PerAppScreen$apps$2$1$1.fromContext(context, (ApplicationInfo) arg);
            case 1: AppearanceChoiceContent.setThemeMode(context, (String) arg); return Unit.INSTANCE;
            default: return SettingsScreenKt$SettingsScreen$1$2$1$10.readLicenseText(context, (String) arg);
        }
    }
}
