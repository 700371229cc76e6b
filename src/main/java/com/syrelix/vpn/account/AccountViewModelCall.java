/*
 * A stateless zero-argument callback that returns whatever AccountViewModel.ignoreSupportSent
 * returns, unchanged.
 */
package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that delegates to AccountViewModel.ignoreSupportSent().
 */
public final class AccountViewModelCall implements Function0 {
    @Override
    public final Object invoke() {
        return AccountViewModel.ignoreSupportSent();
    }
}
