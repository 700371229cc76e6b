/*
 * Two-argument composable content for two render helpers. Each constructor fixes kind and stores
 * its values in shared untyped fields. invoke casts them back, passes active and index as they
 * are, and unboxes the incoming Integer flags.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.data.model.ServerConfig;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable content lambda with a boolean flag: settings toggle item (kind 0) or server item (kind 1). */
public final class ScreenContentLambdaAlt implements Function2 {
    public final int index;
    public final Object first;
    public final boolean active;
    public final Object second;
    public final Object third;
    public final Function callback;
    public final int kind;

    /**
     * For kind 1, pinged is kept in active, and the three Function0 values in second, third and
     * callback are handed to renderServerItem in that order.
     */
    public ScreenContentLambdaAlt(ServerConfig cfg, boolean pinged, Function0 onClick, Function0 atPosition, Function0 naming, int i) {
        this.kind = 1; this.first = cfg; this.active = pinged; this.second = onClick; this.third = atPosition; this.callback = naming; this.index = i;
    } // kind=1

    /**
     * For kind 0, message is kept in active and the Function1 in callback, which is cast back to
     * Function1 for renderToggleItem.
     */
    public ScreenContentLambdaAlt(String country, String flag, Help types, boolean message, Function1 onClick, int i) {
        this.kind = 0; this.first = country; this.second = flag; this.third = types; this.active = message; this.callback = onClick; this.index = i;
    } // kind=0

    /**
     * valueFlag must be a non-null Integer, since intValue unboxes it.
     */
    @Override public final Object invoke(Object p0, Object valueFlag) {
        switch (kind) {
            case 0: {
                return SettingsScreenKt.renderToggleItem(
                        (String)first, (String)second, (Help)third, active, (Function1) callback, index,
                        (r0.m_2)p0, (((Integer) valueFlag)).intValue());
            }
            default: {
                return ServersScreenKt.renderServerItem(
                        (ServerConfig)first, active, (Function0) second, (Function0) third, (Function0) callback, index,
                        (r0.m_2)p0, ((Integer)valueFlag).intValue());
            }
        }
    }
}
