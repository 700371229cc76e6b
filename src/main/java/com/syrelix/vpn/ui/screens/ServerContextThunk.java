/*
 * A zero-argument server menu action that hands the captured Context, config and b0_2 state to a
 * ServersScreen$6 helper chosen by kind and returns its result.
 */
package com.syrelix.vpn.ui.screens;

import android.content.Context;

import com.syrelix.vpn.data.model.ServerConfig;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

/**
 * Server menu action that needs a Context, selected by kind:
 *   kind=0: copyLinkAndClose
 *   kind=1: shareServerAndClose
 */
public final class ServerContextThunk implements Function0 {
    public final int kind;
    public final Context context;
    public final ServerConfig config;
    public final b0_2 state;

    /**
     * onClose is kept as state and passed as the third argument to both helpers.
     */
    public ServerContextThunk(Context ctx, ServerConfig cfg, b0_2 onClose, int kind) {
        this.kind = kind; this.context = ctx; this.config = cfg; this.state = onClose;
    }

    @Override public final Object invoke() {
        // kind 0 calls copyLinkAndClose, and every other value, not only 1, calls
        // shareServerAndClose.
        return switch (kind) {
            case 0 -> ServersScreenKt$ServersScreen$6.copyLinkAndClose(
                    context, config, state);
            default -> ServersScreenKt$ServersScreen$6.shareServerAndClose(
                    context, config, state);
        };
    }
}
