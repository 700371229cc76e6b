package com.syrelix.vpn.account;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Function1 on AccountState that also passes a captured JSON payload, target selected by K.
 */
public final class AccountPayloadDispatch implements Function1 {
    public final int K;
    public final JSONObject payload;
    public AccountPayloadDispatch(JSONObject payload, int k) { this.K = k; this.payload = payload; }
    @Override public final Object invoke(Object p1) {
        AccountState state = (AccountState) p1;
        // Any K other than 0 or 1 calls withConnectFailure; every branch passes the captured
        // payload and the state.
        switch (K) {
            case 0: return RequestConnectionCoroutineKt.withConnectedAccount(state, payload);
            case 1: return SupportCoroutineKt.withSupportTicket(state, payload);
            default: return AccountViewModel.withConnectFailure(payload, state);
        }
    }
}
