/*
 * Adapts a two-argument callback that takes an m_2 and an int, and forwards it to one of two
 * ImportScreenKt builders. The view model, callback and int captured at construction are passed
 * first, then the call's own arguments. The kind field decides which builder runs: 0 goes to
 * rowContent, and every other value goes to rowActions.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import r0.m_2;

public final class ImportRowAction implements Function2 {
    public final int kind;
    public final MainViewModel viewModel;
    public final Function0 callback;
    public final int value;

    /**
     * The selector comes last in the parameter list, while the captured int comes third; swapping
     * the two ints at a call site compiles but changes the behaviour.
     */
    public ImportRowAction(MainViewModel mainViewModel, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.viewModel = mainViewModel;
        this.callback = function0;
        this.value = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        m_2 composer = (m_2) obj;
        // The second argument must be a non-null Integer, because unboxing null throws a
        // NullPointerException and any other type throws a ClassCastException.
        int intValue = (Integer) obj2;
        switch (this.kind) {
            case 0:
                return ImportScreenKt.rowContent(this.viewModel, this.callback, this.value, composer, intValue);
            default:
                return ImportScreenKt.rowActions(this.viewModel, this.callback, this.value, composer, intValue);
        }
    }
}
