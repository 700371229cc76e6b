package com.syrelix.vpn.account;

import com.syrelix.vpn.ui.screens.ServersScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import r0.m_2;

/* Composable account root or servers screen callback; each constructor fixes the selector. */
public final class AccountSettingsComposeLambda implements Function2 {
    /**
     * The selector is fixed by which constructor runs, so content's type always matches the
     * branch: String for 0 and Function0 for 1.
     */
    public final int selector;
    public final Object content;
    public final boolean flag;
    public final int index;

    /**
     * Always selects the AccountRootKt.noticeRestart branch.
     */
    public AccountSettingsComposeLambda(
        int index,
        String content,
        boolean flag
    ) {
        this.selector = 0;
        this.content = content;
        this.flag = flag;
        this.index = index;
    }

    /**
     * Always selects ServersScreenKt.renderTestButton. Flag comes first and index last, the reverse of
     * the other constructor.
     */
    public AccountSettingsComposeLambda(
        boolean flag,
        Function0 content,
        int index
    ) {
        this.selector = 1;
        this.flag = flag;
        this.content = content;
        this.index = index;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0, Object p1) {
        int selector = this.selector;
        m_2 composer = (m_2) p0;
        int changed = (Integer) p1;
        // Only selector 1 can reach the default branch, because no constructor sets any other
        // value.
        switch (selector) {
            case 0: {
                boolean flag = this.flag;
                int index = this.index;
                return AccountRootKt.noticeRestart((String) content, flag, index, composer, changed);
            }
            default: {
                Function0 content = (Function0) this.content;
                int index = this.index;
                return ServersScreenKt.renderTestButton(flag, content, index, composer, changed);
            }
        }
    }
}
