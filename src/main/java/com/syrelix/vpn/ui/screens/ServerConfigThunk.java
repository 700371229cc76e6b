/*
 * A zero-argument server menu action that passes the captured config and two b0_2 states, in the
 * order config, left, right, to one of two ServersScreen$6 helpers.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.model.ServerConfig;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

/**
 * Server menu action on a config and two states, selected by kind:
 *   kind=0: showQrAndClose
 *   kind=1: openDeleteConfirm
 */
public final class ServerConfigThunk implements Function0 {
    public final int kind;
    public final ServerConfig config;
    public final b0_2 left;
    public final b0_2 right;
    /**
     * For both kinds, including openDeleteConfirm, onShowQr becomes left and onCopy becomes right.
     */
    public ServerConfigThunk(ServerConfig cfg, b0_2 onShowQr, b0_2 onCopy, int kind) {
        this.kind = kind; this.config = cfg; this.left = onShowQr; this.right = onCopy;
    }
    @Override public final Object invoke() {
        // Any kind other than 0 calls openDeleteConfirm.
        return switch (kind) {
            case 0 -> ServersScreenKt$ServersScreen$6.showQrAndClose(
                    config, left, right);
            default -> ServersScreenKt$ServersScreen$6.openDeleteConfirm(
                    config, left, right);
        };
    }
}
