package com.syrelix.vpn.ui;

import e2.G_2;
import e2.K_2;

import kotlin.jvm.functions.Function1;

/**
 * AppRoot Function1 callbacks on the navigation controller.
 * Branch 0: navigate with a route string.
 * Branch 1: build the navigation graph.
 */
public final class AppRootCallback implements Function1 {
    public final int branch;
    public final G_2 state;
    public AppRootCallback(G_2 state, int branch) { this.branch = branch; this.state = state; }
    /**
     * v must be a String for branch 0 and a K_2 for any other branch; every nonzero branch builds
     * the graph.
     */
    @Override public final Object invoke(Object v) {
        switch (branch) {
            case 0: return AppRootKt$AppRoot$4$1$1$2.navigateTo(state, (String) v);
            default: return AppRootKt.buildNavGraph(state, (K_2) v);
        }
    }
}
