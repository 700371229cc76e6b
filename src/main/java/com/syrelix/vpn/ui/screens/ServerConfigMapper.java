/*
 * Acts as a stateless one-argument mapper that turns a list element into a key or a label, with
 * the kind choosing the conversion. Kind 0 expects an AppEntry and kind 2 a Help; the rest expect
 * a ServerConfig.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.model.ServerConfig;

import kotlin.jvm.functions.Function1;

public final class ServerConfigMapper implements Function1 {
    public final int kind;

    public ServerConfigMapper(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Passing an element of the wrong type for the kind throws a ClassCastException at the
        // cast.
        switch (this.kind) {
            case 0:
                return PerAppScreenKt$PerAppScreen$1.appRowKey((AppEntry) obj);
            case 1:
                return ServersScreenKt$ServersScreen$2.serverRowKey((ServerConfig) obj);
            case 2:
                return SettingsScreenKt.helpLabel((Help) obj);
            case 3:
                return ServersScreenKt.serverTitle((ServerConfig) obj);
            // Kind 4, and any kind above 3 or below 0, produces the server subtitle.
            default:
                return ServersScreenKt.serverSubtitle((ServerConfig) obj);
        }
    }
}
