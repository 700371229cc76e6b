/*
 * Defers a NativeLifecycle call. Kind 0 calls createProcessInstance; any other kind calls
 * doNothing.
 */
package com.syrelix.vpn.vpn;

import kotlin.jvm.functions.Function0;

public final class NativeLifecycleThunk implements Function0 {
    public final int kind;

    public NativeLifecycleThunk(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NativeLifecycle.createProcessInstance();
            default:
                return NativeLifecycle.doNothing();
        }
    }
}
