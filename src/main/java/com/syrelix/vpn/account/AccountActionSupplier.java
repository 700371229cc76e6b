/*
 * Defers one of six parameterless actions. The constructor stores a selector and a single target,
 * and invoke switches on the selector to pass that target to a static helper and return its
 * result.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

/* Account action supplier. */
public final class AccountActionSupplier implements Function0 {
    public final int selector;
    public final Object target;

    public AccountActionSupplier(
        int selector,
        Object target
    ) {
        this.selector = selector;
        this.target = target;
    }

    /* Implements Function0.invoke. */
    @Override
    public final Object invoke() {
        int selector = this.selector;
        Object target = this.target;
        // Selectors 0 to 4 cast target to b0_2, and any other value, negatives included, casts it
        // to AccountViewModel. A mismatched target therefore fails with ClassCastException only
        // when invoke runs, not at construction.
        switch (selector) {
            case 0: {
                return AccountRootKt$Plans$3.backToPlans((b0_2) target);
            }
            case 1: {
                return AccountRootKt$SignIn$2$14.togglePasswordVisible((b0_2) target);
            }
            case 2: {
                return AccountRootKt$Support$1$1.clearSubject((b0_2) target);
            }
            case 3:
                return AccountRootKt.confirmReplacement((b0_2) target);
            case 4:
                return AccountRootKt.clearText((b0_2) target);
            default: {
                return AccountRootKt$Support$1$1.refreshTickets((AccountViewModel) target);
            }
        }
    }
}
