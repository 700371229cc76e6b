/*
 * Holds a view model, a callback and two b0_2 values, and replays them into one of two
 * ImportScreenKt$ImportScreen$3 actions when invoked. There is no selector argument: the kind is
 * fixed by which constructor overload the caller matches.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

public final class ImportStateThunk implements Function0 {
    public final int kind;
    public final MainViewModel viewModel;
    public final b0_2 firstState;
    public final Function0 callback;
    public final b0_2 secondState;

    /**
     * This overload takes the first b0_2 before the callback and yields kind 0, which runs
     * importFromText.
     */
    public ImportStateThunk(MainViewModel mainViewModel, b0_2 state, Function0 function0, b0_2 state2) {
        this.kind = 0;
        this.viewModel = mainViewModel;
        this.firstState = state;
        this.callback = function0;
        this.secondState = state2;
    }

    /**
     * This overload takes the callback before both b0_2 values and yields kind 1, which runs
     * submitSubscription. Both overloads store into the same named fields, so the call in invoke
     * passes them in one order whichever overload built the object.
     */
    public ImportStateThunk(MainViewModel mainViewModel, Function0 function0, b0_2 state, b0_2 state2) {
        this.kind = 1;
        this.viewModel = mainViewModel;
        this.callback = function0;
        this.firstState = state;
        this.secondState = state2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ImportScreenKt$ImportScreen$3.importFromText(this.viewModel, this.callback, this.firstState, this.secondState);
            default:
                return ImportScreenKt$ImportScreen$3.submitSubscription(this.viewModel, this.callback, this.firstState, this.secondState);
        }
    }
}
