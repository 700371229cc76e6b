/*
 * A zero-argument server action that forwards the view model, config and b0_2 state, all captured
 * at construction, to one of two ServersScreen helpers and returns that result.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.model.ServerConfig;
import com.syrelix.vpn.ui.MainViewModel;

import kotlin.jvm.functions.Function0;

import r0.b0_2;

/**
 * Server action on the view model, selected by kind:
 *   kind=0: testServerAndClose
 *   kind=1: confirmRemoveServer
 */
public final class ServerActionThunk implements Function0 {
    public final int kind;
    public final MainViewModel viewModel;
    public final ServerConfig config;
    public final b0_2 state;
    /**
     * Both helpers receive the three captured values in the same order.
     */
    public ServerActionThunk(MainViewModel viewModel, ServerConfig cfg, b0_2 s, int kind) {
        this.kind = kind; this.viewModel = viewModel; this.config = cfg; this.state = s;
    }
    @Override public final Object invoke() {
        // kind 0 runs testServerAndClose, and any other value, not only 1, runs
        // confirmRemoveServer.
        return switch (kind) {
            case 0 -> ServersScreenKt$ServersScreen$6.testServerAndClose(
                    viewModel, config, state);
            default -> ServersScreenKt$ServersScreen$8.confirmRemoveServer(
                    viewModel, config, state);
        };
    }
}
