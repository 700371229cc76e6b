package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

import r0.Z_2;

/* Account root factory. */
public final class AccountRootFactory implements Function0 {
    /**
     * Selectors 0 and 1 go to AccountRootKt$AccountRoot$15, and 2 through 5 go to showSignUp,
     * showRecovery, showSignIn and openAccountPage. Any other value goes to closeAccountPage. Every
     * branch takes only the scope.
     */
    public final int selector;
    public final Z_2 scope;

    /**
     * Selector comes before the scope here.
     */
    public AccountRootFactory(
        int selector,
        Z_2 scope
    ) {
        this.selector = selector;
        this.scope = scope;
    }

    /* Implements Function0.invoke. */
    @Override
    public final Object invoke() {
        int selector = this.selector;
        Z_2 scope = this.scope;
        switch (selector) {
            case 0: {
                return AccountRootKt$AccountRoot$15.showAccountPage(scope);
            }
            case 1: {
                return AccountRootKt$AccountRoot$15.showPlansTab(scope);
            }
            case 2:
                return AccountRootKt.showSignUp(scope);
            case 3:
                return AccountRootKt.showRecovery(scope);
            case 4:
                return AccountRootKt.showSignIn(scope);
            case 5:
                return AccountRootKt.openAccountPage(scope);
            default: {
                return AccountRootKt.closeAccountPage(scope);
            }
        }
    }
}
