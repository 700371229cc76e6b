/*
 * Holds the captured arguments for four render helpers in six untyped fields. On invoke it casts
 * them back and unboxes the Integer flags before the call. Three constructors fill the same
 * fields, so what first, second, third and function hold depends on kind.
 */
package com.syrelix.vpn.ui.screens;

import com.syrelix.vpn.ui.MainViewModel;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable content lambda taking the composer and the changed flags.
 * Kind 0 and 3: settings items; kind 1: home screen; kind 2: servers screen.
 */
public final class ScreenContentLambda implements Function2 {
    public final int index;
    public final Object first;
    public final Function function;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * second holds about and third holds legal, and the kind 0 branch reads them back in that
     * order.
     */
    public ScreenContentLambda(String version, String about, Help legal, Function0 onDismiss, int i) {
        this.kind = 0; this.first = version; this.second = about; this.third = legal; this.function = onDismiss; this.index = i;
    } // kind=0

    /**
     * Only kind 1 and kind 2 are meant for this constructor. third holds the Function, which is
     * cast to Function0 for kind 1 and to Function1 for kind 2.
     */
    public ScreenContentLambda(MainViewModel mainViewModel, Function0 status, Function0 uploadSpeed, Function function, int i, int kind) {
        this.kind = kind; this.first = mainViewModel; this.function = status; this.second = uploadSpeed; this.third = function; this.index = i;
    } // kind=1 or kind=2

    /**
     * Here types goes to third and value to second, the reverse of the argument order, and the
     * default branch reads them that way.
     */
    public ScreenContentLambda(String name, List types, String value, Function1 onDismiss, int i) {
        this.kind = 3; this.first = name; this.third = types; this.second = value; this.function = onDismiss; this.index = i;
    } // kind=3

    /**
     * p1 must be a non-null Integer, because unboxing it with intValue throws NullPointerException
     * otherwise.
     */
    @Override public final Object invoke(Object p0, Object p1) {
        return switch (kind) {
            case 0 -> SettingsScreenKt.renderHelpItem(
                    (String) first, (String) second, (Help) third, (Function0) function, index,
                    (r0.m_2) p0, ((Integer) p1).intValue());
            case 1 -> HomeScreenKt.renderHomeScreen(
                    (MainViewModel) first, (Function0) function, (Function0) second, (Function0) third,
                    index, (r0.m_2) p0, ((Integer) p1).intValue());
            case 2 -> ServersScreenKt.renderServersScreen(
                    (MainViewModel) first, (Function0) function, (Function0) second, (Function1) third,
                    index, (r0.m_2) p0, ((Integer) p1).intValue());
            default -> SettingsScreenKt.renderChoiceItem(
                    (String) first, (List) third, (String) second, (Function1) function, index,
                    (r0.m_2) p0, ((Integer) p1).intValue());
        };
    }
}
