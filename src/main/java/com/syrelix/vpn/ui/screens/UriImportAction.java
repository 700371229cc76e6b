/*
 * Handles a chosen Uri by starting an import through ImportScreenKt with a coroutine scope, a
 * Context, the view model, a callback and two b0_2 values. Kind 0 calls importUri and kind 1 calls
 * importUriThenClose. Both targets receive the arguments in one order: scope, context, view model,
 * callback, first b0_2, second b0_2, and last the Uri.
 */
package com.syrelix.vpn.ui.screens;

import android.content.Context;
import android.net.Uri;

import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import r0.b0_2;

public final class UriImportAction implements Function1 {
    public final int kind;
    public final CoroutineScope scope;
    public final Context context;
    public final MainViewModel viewModel;
    public final Function0 callback;
    public final b0_2 firstState;
    public final b0_2 secondState;

    /**
     * Parameters are given in the order the targets expect, and the constructor sets kind 0.
     */
    public UriImportAction(CoroutineScope coroutineScope, Context context, MainViewModel mainViewModel, Function0 function0, b0_2 state, b0_2 state2) {
        this.kind = 0;
        this.scope = coroutineScope;
        this.context = context;
        this.viewModel = mainViewModel;
        this.callback = function0;
        this.firstState = state;
        this.secondState = state2;
    }

    /**
     * This overload is picked by its different parameter order: the view model comes before the
     * Context, and the first b0_2 comes before the callback. It sets kind 1. Each argument is
     * stored by role, so the fourth argument here becomes firstState, the same as the fifth
     * argument in the other overload.
     */
    public UriImportAction(CoroutineScope coroutineScope, MainViewModel mainViewModel, Context context, b0_2 state, Function0 function0, b0_2 state2) {
        this.kind = 1;
        this.scope = coroutineScope;
        this.viewModel = mainViewModel;
        this.context = context;
        this.firstState = state;
        this.callback = function0;
        this.secondState = state2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A null Uri passes the cast unchanged; a value of any other type throws a
                // ClassCastException.
                Uri it = (Uri) obj;
                CoroutineScope coroutineScope = this.scope;
                Context context = this.context;
                MainViewModel mainViewModel = this.viewModel;
                Function0 function0 = this.callback;
                b0_2 state = this.firstState;
                b0_2 state2 = this.secondState;
                return ImportScreenKt.importUri(coroutineScope, context, mainViewModel, function0, state, state2, it);
            default:
                // These locals are read in the constructor's order, but the call below reorders
                // them, so context still precedes the view model when importUriThenClose is
                // called.
                Uri it2 = (Uri) obj;
                CoroutineScope coroutineScope2 = this.scope;
                MainViewModel mainViewModel2 = this.viewModel;
                Context context2 = this.context;
                b0_2 state3 = this.firstState;
                Function0 function02 = this.callback;
                b0_2 state4 = this.secondState;
                return ImportScreenKt.importUriThenClose(coroutineScope2, context2, mainViewModel2, function02, state3, state4, it2);
        }
    }
}
