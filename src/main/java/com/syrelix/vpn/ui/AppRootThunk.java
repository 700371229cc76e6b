/*
 * Zero-argument callbacks that run one of nine static actions chosen by K, each on the single
 * captured target. invoke passes the stored pair to dispatch, which is static and package-private,
 * so code in this package can also call it without an instance.
 */
package com.syrelix.vpn.ui;

import e2.G_2;

import kotlin.jvm.functions.Function0;

/**
 * Function0 for the AppRoot navigation callbacks (target is the navigation
 * controller) and one MainActivity callback (target is the activity).
 */
public final class AppRootThunk implements Function0 {
    public final int K;
    public final Object target;
    public AppRootThunk(int k, Object target) { this.K = k; this.target = target; }
    @Override public final Object invoke() { return dispatch(K, target); }

    /**
     * K values 0 to 7 need target to be a G_2. Any other K, negatives included, casts it to
     * MainActivity, so a type mismatch surfaces only when the callback is invoked.
     */
    static Object dispatch(int k, Object target) {
        switch (k) {
            case 0: return AppRootKt$AppRoot$4$1$1$1.navigate((G_2) target);
            case 1: return AppRootKt$AppRoot$4$1$1$2.navigate((G_2) target);
            case 2: return AppRootKt$AppRoot$4$1$1$3.navigate((G_2) target);
            case 3: return AppRootKt$AppRoot$4$1$1$4.navigateAlternate((G_2) target);
            case 4: return AppRootKt$AppRoot$4$1$1$4.navigate((G_2) target);
            case 5: return AppRootKt$AppRoot$4$1$1$5.navigate((G_2) target);
            case 6: return AppRootKt$AppRoot$4$1$1$6.navigate((G_2) target);
            case 7: return AppRootKt$AppRoot$4$1$1$7.navigate((G_2) target);
            default: return MainActivity.activityAction((MainActivity) target);
        }
    }
}
