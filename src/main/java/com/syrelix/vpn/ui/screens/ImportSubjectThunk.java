/*
 * Defers a picker launch on a captured f_2 until invoke. Kind 0 calls launchGalleryPicker; any
 * other kind calls launchFilePicker, passing the same launcher.
 */
package com.syrelix.vpn.ui.screens;

import kotlin.jvm.functions.Function0;

import c.f_2;

public final class ImportSubjectThunk implements Function0 {
    public final int kind;
    public final f_2 launcher;

    public ImportSubjectThunk(f_2 launcher, int i) {
        this.kind = i;
        this.launcher = launcher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ImportScreenKt$ImportScreen$3.launchGalleryPicker(this.launcher);
            default:
                return ImportScreenKt$ImportScreen$3.launchFilePicker(this.launcher);
        }
    }
}
