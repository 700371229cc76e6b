/*
 * One Function1 class serves two list builders. Each constructor fixes kind and spreads its six
 * arguments across the same shared fields. invoke casts those fields back and forwards them to the
 * matching listContent helper, with the call argument cast to a0.t_2.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.Prefs;
import com.syrelix.vpn.ui.MainViewModel;

import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import r0.b0_2;

/**
 * List content builder.
 * Kind 0: per-app screen list.
 * Kind 1: servers screen list.
 */
public final class PerAppOrServersLambda implements Function1 {
    public final int kind;
    public final Object items;
    public final Object prefs;
    public final b0_2 state;
    public final Object callback;
    public final Object selected;
    public final Object viewModel;
    /**
     * For kind 0, pendingDelete goes into selected, onToggle into viewModel and onBack into
     * callback. The field names do not match their contents, so the kind 0 branch reads them by
     * position.
     */
    public PerAppOrServersLambda(ArrayList items, Prefs prefs, b0_2 expanded, b0_2 pendingDelete, b0_2 onToggle, b0_2 onBack) {
        this.kind = 0; this.items = items; this.prefs = prefs; this.state = expanded; this.selected = pendingDelete; this.viewModel = onToggle; this.callback = onBack;
    }
    public PerAppOrServersLambda(Map states, Map states2, String flagsTick, MainViewModel viewModel, Function0 onLogout, b0_2 onOpenSubscription) {
        // For kind 1, the two maps go into items and prefs, the String into selected and the b0_2
        // into state. Any change here must be matched by the casts in the default branch.
        this.kind = 1; this.items = states; this.prefs = states2; this.selected = flagsTick; this.viewModel = viewModel; this.callback = onLogout; this.state = onOpenSubscription;
    }
    @Override public final Object invoke(Object p0) {
        switch (kind) {
            case 0: {
                a0.t_2 state = (a0.t_2) p0;
                ArrayList apps = (ArrayList) items;
                Prefs prefs2 = (Prefs) prefs;
                return PerAppScreenKt$PerAppScreen$1.listContent(apps, prefs2, this.state, (b0_2) selected, (b0_2) viewModel, (b0_2) callback, state);
            }
            default: {
                a0.t_2 state2 = (a0.t_2) p0;
                MainViewModel viewModel2 = (MainViewModel) viewModel;
                Function0 callback2 = (Function0) callback;
                return ServersScreenKt$ServersScreen$2.listContent((Map) items, (Map) prefs, (String) selected, viewModel2, callback2, state, state2);
            }
        }
    }
}
