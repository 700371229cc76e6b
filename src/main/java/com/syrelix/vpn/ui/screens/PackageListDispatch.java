package com.syrelix.vpn.ui.screens;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0: maps an ApplicationInfo with the captured PackageManager.
 * Other kinds: hands a result list to the captured callback.
 */
public final class PackageListDispatch implements Function1 {
    public final int kind;
    /**
     * source holds a PackageManager for kind 0 and the result callback for every other kind.
     */
    public final Object source;
    public PackageListDispatch(int kind, Object source) { this.kind = kind; this.source = source; }
    @Override public final Object invoke(Object arg) {
        switch (kind) {
            case 0: return PerAppScreenKt$PerAppScreen$apps$2$1$1.fromPackageManager((PackageManager) source, (ApplicationInfo) arg);
            // Any nonzero kind treats arg as a List and source as a Function1.
            default: return QrScannerKt.deliverResults((List) arg, (Function1) source);
        }
    }
}
