/*
 * Bundles five captured values with an integer tag so that one Function1 object can serve as the
 * callback for several screens. A constructor fixes the tag and the slot each value goes into.
 * invoke casts the slots back to the types the chosen handler needs and forwards them with the
 * argument. Each value must sit in the slot its variant's branch reads, or the cast fails at call
 * time.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.MainViewModel
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import n3.a_2
import r0.b0_2

/**
 * Single-argument callback shared by several screens; [variant] selects which screen
 * handler receives the captured values together with the callback argument.
 */
class ScreenCallback private constructor(val variant: Int, val first: Any, val second: Any, val third: Any, val fourth: Any, val fifth: Any) : Function1<Any, Any> {

    /**
     * Always selects variant 1, which passes the callback argument as a String to importScannedCode.
     */
    constructor(first: MainViewModel, second: b0_2, third: () -> Unit, fourth: b0_2, fifth: b0_2) :
        this(1, first, second, third, fourth, fifth)

    // Note the argument order: the third value given here is stored last.
    constructor(first: Any, second: Any, fourth: Any, fifth: Any, third: Any, variant: Int) :
        this(variant, first, second, third, fourth, fifth)

    /**
     * Fixes variant 3, which has no branch of its own and so reaches settingsScreen through else.
     */
    constructor(first: CoroutineScope, third: Context, second: b0_2, fourth: b0_2, fifth: b0_2) :
        this(3, first, second, third, fourth, fifth)

    /**
     * A slot holding the wrong type, or an argument of the wrong type, throws ClassCastException
     * here.
     */
    override fun invoke(p1: Any): Any {
        when (variant) {
            1 -> {
                return importScannedCode(
                    (first as MainViewModel),
                    (second as b0_2),
                    (third as () -> Unit),
                    (fourth as b0_2),
                    (fifth as b0_2),
                    (p1 as String)
                )
            }
            0 -> {
                // Variant 0 is set only through the general constructor, and the value stored in
                // third is passed last.
                return setPerAppBypass(
                    (first as Prefs),
                    (second as b0_2),
                    (fourth as b0_2),
                    (fifth as b0_2),
                    (third as b0_2),
                    (p1 as Boolean)
                )
            }
            2 -> {
                // Variant 2 is also set only through the general constructor, and the argument
                // must be a Context.
                return createPreviewView(
                    (first as ExecutorService),
                    (second as LifecycleOwner),
                    (fourth as a_2),
                    (fifth as Ref.ObjectRef<*>),
                    (third as (String) -> Unit),
                    (p1 as Context)
                )
            }
            else -> {
                // Any variant other than 0, 1 and 2 lands here, so a wrong tag shows up only as a
                // cast error.
                return settingsScreen(
                    (first as CoroutineScope),
                    (third as Context),
                    (second as b0_2),
                    (fourth as b0_2),
                    (fifth as b0_2),
                    (p1 as Uri)
                )
            }
        }
    }
}
