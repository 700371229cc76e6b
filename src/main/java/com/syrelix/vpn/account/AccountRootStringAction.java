package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function1;

import r0.b0_2;

/* Account root text callback over one state holder; the selector picks which one runs. */
public final class AccountRootStringAction implements Function1 {
    /**
     * Nine entries share one holder. 0 goes to AccountRoot$7. 1 and 2 go to Support$1$1 setMessage
     * and setSubject. 3 to 7 go to setEmail, setPassword, setConfirmation, setRecoveryCode and
     * setVerificationCode. Anything else goes to setCardNumber.
     */
    public final int selector;
    public final b0_2 handle;

    public AccountRootStringAction(
        b0_2 handle,
        int selector
    ) {
        this.selector = selector;
        this.handle = handle;
    }

    /* Invoke the wrapped runtime callback for this lambda. */
    @Override
    public final Object invoke(Object p0) {
        int selector = this.selector;
        b0_2 handle = this.handle;
        // The String cast runs before dispatch. Null passes it and reaches whichever handler is
        // selected.
        String text = (String) p0;
        switch (selector) {
            case 0: {
                return AccountRootKt$AccountRoot$7.setTransferPassword(handle, text);
            }
            case 1: {
                return AccountRootKt$Support$1$1.setMessage(handle, text);
            }
            case 2: {
                return AccountRootKt$Support$1$1.setSubject(handle, text);
            }
            case 3:
                return AccountRootKt.setEmail(handle, text);
            case 4:
                return AccountRootKt.setPassword(handle, text);
            case 5:
                return AccountRootKt.setConfirmation(handle, text);
            case 6:
                return AccountRootKt.setRecoveryCode(handle, text);
            case 7:
                return AccountRootKt.setVerificationCode(handle, text);
            default: {
                return AccountRootKt.setCardNumber(handle, text);
            }
        }
    }
}
