/*
 * Keeps one shared, keyed instance of each composable lambda used by the account screens, created
 * once when the object is first initialized and reused on every composition. Each value is a
 * lambda passed to z0.l_2 with false and its own integer key, then cast to a Function2 of composer
 * and changed mask, or to a Function3 that also takes a leading argument it ignores; the casts are
 * unchecked because the target types are generic. Most bodies pass one string literal to V1_2.b or
 * an icon to s0_2.a. lambda_5 and lambda_32 build a vector once and cache it in a field of X6 or
 * H7. lambda_7 and lambda_27 open a node through the composer, set its policy, locals, key hash
 * and modifier, emit children and close it with p(true).
 */
package com.syrelix.vpn.account

import K0.U_2
import P0.v
import S2.C7
import S2.H7
import S2.O7
import S2.X6
import Z.p0_2
import Z.q0_2
import Z.r0_2
import b1.i_2
import o0.V1_2
import o0.W_2
import o0.Y_2
import o0.d2_2
import o0.e2_2
import o0.s0_2
import r0.e1_2
import r0.m_2
import r0.o0_2

// Each lambda skips its body when the composer reports that nothing has changed.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$AccountRootKt` {

    /**
     * Function3 shape: the first argument is ignored and the skip test masks changed with 0x11, so
     * changed = 16 passes (16 and 0x11 = 16) while 17 fails (17 and 0x11 = 17) and the body runs.
     * Only when the mask test passes is x() consulted, since && short-circuits, and only if it
     * also returns true does L() replace the body.
     */
    internal val lambda_1: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, 771429749, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            // The trailing 131070 is 2^17 − 2: bits 1 to 16 are set and bit 0 is clear. Bit 0
            // lines up with the literal, the only argument here not given null, 0L, 0 or false.
            // The 6 and 0 before it are the same in every single-string call in this file.
            V1_2.b("\u0628\u0644\u0647\u060c \u0627\u0646\u062a\u0642\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * lambda_19 passes the same escaped literal under a different key, so each is a distinct
     * object and neither can be swapped for the other without changing which key a call site uses.
     */
    internal val lambda_2: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -1594605321, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0627\u0646\u0635\u0631\u0627\u0641",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function2 shape: only composer and changed are taken, and the skip test uses mask 3, so
     * changed = 2 passes (2 and 3 = 2) while 0, 1 or 3 always run the body.
     */
    internal val lambda_3: Function2<m_2, Int, Unit> = z0.l_2(false, -546145732, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0627\u0646\u062a\u0642\u0627\u0644 \u062d\u0633\u0627\u0628 \u0628\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u062c\u062f\u06cc\u062f",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Same Function2 skip test and flags as lambda_3; only the literal and the key differ.
     */
    internal val lambda_4: Function2<m_2, Int, Unit> = z0.l_2(false, 1504227981, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0628\u0631\u0627\u06cc \u062a\u0623\u06cc\u06cc\u062f\u060c \u0631\u0645\u0632 \u062d\u0633\u0627\u0628 \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Emits an icon instead of text: the body reads or builds a vector and hands it with a literal
     * to s0_2.a.
     */
    internal val lambda_5: Function2<m_2, Int, Unit> = z0.l_2(false, 2007668982, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            // Builds the "Filled.ArrowForward" vector once and caches it.
            var icon: P0.f_2? = X6.a
            // X6.a is null until a composition first reaches this branch; that pass builds the
            // vector and stores it, and later passes go straight to s0_2.a with the stored value.
            if (icon == null) {
                val builder = P0.e_2("Filled.ArrowForward", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = U_2(K0.r_2.b)
                // The commands below are recorded into pathBuilder in call order, so reordering or
                // dropping one changes the outline; its field c is read only after the last call,
                // b(), so every command is included.
                val pathBuilder = P0.g_2(0, false)
                pathBuilder.k(12.0f, 4.0f)
                pathBuilder.j(-1.41f, 1.41f)
                pathBuilder.i(16.17f, 11.0f)
                pathBuilder.g(4.0f)
                pathBuilder.r(2.0f)
                pathBuilder.h(12.17f)
                pathBuilder.j(-5.58f, 5.59f)
                pathBuilder.i(12.0f, 20.0f)
                pathBuilder.j(8.0f, -8.0f)
                pathBuilder.b()
                // pathBuilder.c goes in the same position where lambda_32 passes its node list;
                // builder.b() runs only after this call, so the returned vector includes the path
                // and the fill.
                P0.e_2.a(builder, pathBuilder.c, fill)
                icon = builder.b()
                // Storing the result here is what limits the build to one pass; nothing else in
                // this object writes X6.a.
                X6.a = icon
            }
            // icon!! sees a non-null value: either X6.a was already set or it was assigned just
            // above. The trailing 12 is binary 1100, setting bits 2 and 3 for the null and 0L
            // positions, while the icon and the literal at positions 0 and 1 leave their bits
            // clear.
            s0_2.a(icon!!, "\u0628\u0627\u0632\u06af\u0634\u062a", null, 0L, composer, 48, 12)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Plain Function3 text lambda with the same 0x11 skip test as lambda_1.
     */
    internal val lambda_6: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, 1898383254, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u062e\u0631\u0648\u062c",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Has no skip test: changed is never read, so this lambda emits its node and children on every
     * call. The ignored first parameter is typed T.y_2, unlike the r0_2 of the other Function3
     * lambdas here.
     */
    internal val lambda_7: Function3<T.y_2, m_2, Int, Unit> = z0.l_2(false, -1473274793, { _: T.y_2, composer: m_2, changed: Int ->
        val modifier = D0.l_2.a
        val columnMeasurePolicy: Z.w_2 = Z.u_2.a(Z.m_2.c, D0.b_2.m, composer, 0)
        val composerImpl = composer as r0.p_2
        // The key hash P is read before the node starts so it can be compared with G() when
        // deciding whether to write it.
        val compositeKeyHash = composerImpl.P
        val localMap: o0_2 = composerImpl.m()
        // D0.a_2.d turns the modifier into the value stored on the node, and that value is applied
        // after the policy and locals.
        val materializedModifier: D0.o_2 = D0.a_2.d(modifier, composer)
        val nodeFactory: b1.j_2 = b1.k_2.b
        // Emits the layout node and applies its measure policy, locals and modifier.
        composerImpl.U()
        // O selects the branch: when true a node is created from nodeFactory, otherwise d0() is
        // called instead, and the same setters run after either branch.
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.d0()
        }
        r0.d_2.H(columnMeasurePolicy, b1.k_2.f, composer)
        r0.d_2.H(localMap, b1.k_2.e, composer)
        val setCompositeKeyHash: i_2 = b1.k_2.g
        // The hash is written only when O is true or G() returns something other than the value
        // read earlier, so a repeat pass with an unchanged hash skips the call.
        if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
            H3.c_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        r0.d_2.H(materializedModifier, b1.k_2.d, composer)
        // Children go between the setters and p(true): Brand first, then Z.e_2.a with
        // c_2.c(modifier, 28f); moving either after p(true) would emit it outside this node.
        Brand(composer, 0)
        Z.e_2.a(androidx.compose.foundation.layout.c_2.c(modifier, 28f), composer)
        // p(true) closes what U() opened; the two calls must stay paired or the composer's nesting
        // falls out of step.
        composerImpl.p(true)
    }) as Function3<T.y_2, m_2, Int, Unit>

    /**
     * Function2 text lambda; mask 3 and x() decide whether L() replaces the body.
     */
    internal val lambda_8: Function2<m_2, Int, Unit> = z0.l_2(false, -1637203261, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u06a9\u062f \u067e\u0646\u062c\u200c\u0631\u0642\u0645\u06cc",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function3 text lambda; the r0_2 argument is unused.
     */
    internal val lambda_9: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -1216099027, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u062a\u0623\u06cc\u06cc\u062f \u0627\u06cc\u0645\u06cc\u0644",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * The escapes include a combining character, passed through unchanged like any other character
     * of the literal.
     */
    internal val lambda_10: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -2132687040, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0627\u0631\u0633\u0627\u0644 \u062f\u0648\u0628\u0627\u0631\u0647\u0654 \u06a9\u062f",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function2 text lambda keyed apart from its neighbours.
     */
    internal val lambda_11: Function2<m_2, Int, Unit> = z0.l_2(false, -431353702, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0627\u06cc\u0645\u06cc\u0644",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function2 text lambda with the same flags as lambda_3.
     */
    internal val lambda_12: Function2<m_2, Int, Unit> = z0.l_2(false, -83466849, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u062a\u06a9\u0631\u0627\u0631 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function3 text lambda with the usual 0x11 skip test.
     */
    internal val lambda_13: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -980872891, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0627\u0631\u0633\u0627\u0644 \u06a9\u062f \u0628\u0627\u0632\u06cc\u0627\u0628\u06cc \u0628\u0647 \u0627\u06cc\u0645\u06cc\u0644",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function2 text lambda; when changed is 2 and x() is true, only L() runs.
     */
    internal val lambda_14: Function2<m_2, Int, Unit> = z0.l_2(false, -1409596152, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u06a9\u062f \u0628\u0627\u0632\u06cc\u0627\u0628\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    internal val lambda_15: Function2<m_2, Int, Unit> = z0.l_2(false, 1663184222, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            // The icon comes from C7.a() rather than being built and cached here as in lambda_5
            // and lambda_32; the flags 48 and 12 match lambda_5's call, which also passes a
            // literal with null and 0L after it.
            s0_2.a(C7.a(), "\u062a\u0627\u0632\u0647\u200c\u0633\u0627\u0632\u06cc", null, 0L, composer, 48, 12)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function3 text lambda with the 0x11 skip test.
     */
    internal val lambda_16: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -1219475599, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u0634\u062a\u0631\u0627\u06a9",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function2 text lambda; only the literal and key set it apart.
     */
    internal val lambda_17: Function2<m_2, Int, Unit> = z0.l_2(false, -2087932563, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u062c\u0633\u062a\u062c\u0648\u06cc \u06a9\u0634\u0648\u0631 \u06cc\u0627 \u0633\u0631\u0648\u0631",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function3 text lambda; its first argument is ignored.
     */
    internal val lambda_18: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -732403801, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645\u060c \u0627\u062f\u0627\u0645\u0647",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Same literal as lambda_2 under another key, so the two stay separate shared instances.
     */
    internal val lambda_19: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -1825039003, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0627\u0646\u0635\u0631\u0627\u0641",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function2 text lambda with the usual mask 3 test.
     */
    internal val lambda_20: Function2<m_2, Int, Unit> = z0.l_2(false, 1836312384, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u062c\u0627\u06cc\u06af\u0632\u06cc\u0646\u06cc \u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0644\u06cc",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function2 text lambda carrying the longest literal in the file.
     */
    internal val lambda_21: Function2<m_2, Int, Unit> = z0.l_2(false, -857488865, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            // Length does not change the flags: 6, 0 and 131070 stay the same because the literal
            // is still the only argument not left as null, 0L, 0 or false.
            V1_2.b("\u067e\u0633 \u0627\u0632 \u062a\u0623\u06cc\u06cc\u062f \u067e\u0631\u062f\u0627\u062e\u062a\u060c \u0627\u0634\u062a\u0631\u0627\u06a9 \u062c\u062f\u06cc\u062f \u062c\u0627\u06cc\u06af\u0632\u06cc\u0646 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0644\u06cc \u0645\u06cc\u200c\u0634\u0648\u062f \u0648 \u062d\u062c\u0645 \u0628\u0627\u0642\u06cc\u200c\u0645\u0627\u0646\u062f\u0647 \u0645\u0646\u062a\u0642\u0644 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f. \u062a\u0627 \u067e\u06cc\u0634 \u0627\u0632 \u062a\u0623\u06cc\u06cc\u062f \u067e\u0631\u062f\u0627\u062e\u062a\u060c \u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0644\u06cc \u0641\u0639\u0627\u0644 \u0645\u06cc\u200c\u0645\u0627\u0646\u062f.",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function3 text lambda with the 0x11 skip test.
     */
    internal val lambda_22: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, 1909047002, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0648\u0627\u0631\u06cc\u0632 \u06a9\u0631\u062f\u0645",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function2 text lambda whose literal mixes several scripts and a middle dot.
     */
    internal val lambda_23: Function2<m_2, Int, Unit> = z0.l_2(false, 1093511941, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            // The escapes include digit characters, passed as part of the literal.
            V1_2.b("\u0634\u0645\u0627\u0631\u0647 \u06a9\u0627\u0631\u062a \u0645\u0628\u062f\u0623 \u00b7 \u06f1\u06f6 \u0631\u0642\u0645",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function2 text lambda with the same flags as lambda_3.
     */
    internal val lambda_24: Function2<m_2, Int, Unit> = z0.l_2(false, 691614588, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0646\u0627\u0645 \u0648 \u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc \u0635\u0627\u062d\u0628 \u06a9\u0627\u0631\u062a",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function3 text lambda; changed = 16 with x() true skips it.
     */
    internal val lambda_25: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -555472037, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0627\u062f\u0627\u0645\u0647 \u0648 \u0646\u0645\u0627\u06cc\u0634 \u06a9\u0627\u0631\u062a \u0645\u0642\u0635\u062f",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function3 text lambda keyed separately from lambda_25.
     */
    internal val lambda_26: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -307944728, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u067e\u0644\u0646\u200c\u0647\u0627",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function3 whose ignored first argument is typed Z.x_2. The body opens a node measured by
     * p0_2.b, emits an icon and a styled literal inside it, closes it, then emits a second styled
     * literal after it.
     */
    internal val lambda_27: Function3<Z.x_2, m_2, Int, Unit> = z0.l_2(false, -564662857, { _: Z.x_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            val verticalAlignment: D0.f_2 = D0.b_2.k
            val horizontalArrangement: Z.j_2 = Z.m_2.g(12f)
            val modifier = D0.l_2.a
            // p0_2.b combines the 12f arrangement and D0.b_2.k into the node's measure policy,
            // with 54 as its flag, binary 110110.
            val rowMeasurePolicy: q0_2 = p0_2.b(horizontalArrangement, verticalAlignment, composer, 54)
            val composerImpl = composer as r0.p_2
            val compositeKeyHash = composerImpl.P
            val localMap: o0_2 = composerImpl.m()
            val materializedModifier: D0.o_2 = D0.a_2.d(modifier, composer)
            val nodeFactory: b1.j_2 = b1.k_2.b
            // Emits the layout node and applies its measure policy, locals and modifier.
            composerImpl.U()
            // Same create-or-call branch as lambda_7, driven by O.
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.d0()
            }
            r0.d_2.H(rowMeasurePolicy, b1.k_2.f, composer)
            r0.d_2.H(localMap, b1.k_2.e, composer)
            val setCompositeKeyHash: i_2 = b1.k_2.g
            // As in lambda_7, the hash is written only on a new node or when G() differs from P.
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                H3.c_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            r0.d_2.H(materializedModifier, b1.k_2.d, composer)
            val supportIcon: P0.f_2 = O7.a()
            val colorScheme: e1_2 = Y_2.a
            // k(colorScheme) reads the current value for Y_2.a; field a of the W_2 tints the icon
            // here, and field s of the same kind of value colors the second literal.
            val primaryColor = (composerImpl.k(colorScheme) as W_2).a
            // 432 is 48 + 384; the trailing 0 sets no bit, where lambda_5's call uses 12 for the
            // two positions it leaves as null and 0L.
            s0_2.a(supportIcon, null, androidx.compose.foundation.layout.c_2.i(modifier, 32f), primaryColor, composer, 432, 0)
            val typography: e1_2 = e2_2.a
            val titleStyle: k1.J_2 = (composerImpl.k(typography) as d2_2).g
            // Last flag 65502 is 65535 − 33: bits 0 and 5 are clear, and bit 16 is clear because
            // the value is below 65536. Those positions hold the literal, p1.z_2.S and titleStyle,
            // the only arguments not left as null, 0L, 0 or false. 196614 is 6 plus 3 shifted left
            // by 16.
            V1_2.b("\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u0648\u0646\u0647", null, 0L, 0L, null,
                p1.z_2.S, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 196614, 0, 65502)
            // Closing the node here, before the second literal, makes that literal follow the node
            // instead of being one of its children.
            composerImpl.p(true)
            // The typography value is read again for field l, where the title used field g.
            val bodyStyle: k1.J_2 = (composerImpl.k(typography) as d2_2).l
            val secondaryColor = (composerImpl.k(colorScheme) as W_2).s
            // 65528 is 65535 − 7, so bits 0 to 2 and bit 16 are clear for the literal, the padded
            // modifier, secondaryColor and bodyStyle. In a_2.m the final 13 is binary 1101: bits
            // 0, 2 and 3 are set for the three 0.0f values, and bit 1 is clear for 10f.
            V1_2.b("\u06af\u0641\u062a\u200c\u0648\u06af\u0648\u06cc \u0645\u0633\u062a\u0642\u06cc\u0645 \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc\u061b \u067e\u0627\u0633\u062e \u0645\u062f\u06cc\u0631 \u062f\u0631 \u0647\u0645\u06cc\u0646 \u0628\u062e\u0634 \u0648 \u0627\u0639\u0644\u0627\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f.",
                androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 10f, 0.0f, 0.0f, 13), secondaryColor, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 54, 0, 65528)
        }
    }) as Function3<Z.x_2, m_2, Int, Unit>

    /**
     * Function2 text lambda with the mask 3 skip test.
     */
    internal val lambda_28: Function2<m_2, Int, Unit> = z0.l_2(false, 56584163, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0645\u0648\u0636\u0648\u0639 \u067e\u06cc\u0627\u0645 \u062c\u062f\u06cc\u062f",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function3 text lambda; the literal contains a slash passed as plain text.
     */
    internal val lambda_29: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, -185788209, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u06af\u0641\u062a\u200c\u0648\u06af\u0648\u06cc \u062c\u062f\u06cc\u062f / \u0641\u0647\u0631\u0633\u062a \u067e\u06cc\u0627\u0645\u200c\u0647\u0627",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function2 text lambda keyed apart from lambda_28.
     */
    internal val lambda_30: Function2<m_2, Int, Unit> = z0.l_2(false, -1943871928, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0645\u062a\u0646 \u067e\u06cc\u0627\u0645",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function2 text lambda with the same flags as lambda_3.
     */
    internal val lambda_31: Function2<m_2, Int, Unit> = z0.l_2(false, 1661103381, { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631\u060c \u0631\u0645\u0632 \u067e\u0648\u06cc\u0627 \u0648 \u06a9\u062f \u0628\u0627\u0646\u06a9\u06cc \u0627\u0631\u0633\u0627\u0644 \u0646\u06a9\u0646\u06cc\u062f.",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function2<m_2, Int, Unit>

    /**
     * Function3 that emits three things in sequence: a cached icon, a Z.e_2.a element and a
     * literal.
     */
    internal val lambda_32: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, 1259543198, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            // Builds the "Filled.Send" vector once and caches it.
            var icon: P0.f_2? = H7.a
            // H7.a plays the role X6.a plays in lambda_5: null only until the first pass here
            // builds and stores the vector.
            if (icon == null) {
                val builder = P0.e_2("Filled.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = U_2(K0.r_2.b)
                // 32 is only the starting capacity; seven nodes are added, and P0.e_2.a receives
                // them in insertion order.
                val nodes = ArrayList<Any>(32)
                nodes.add(P0.o_2(2.01f, 21.0f))
                nodes.add(P0.n_2(23.0f, 12.0f))
                nodes.add(P0.n_2(2.01f, 3.0f))
                nodes.add(P0.n_2(2.0f, 10.0f))
                nodes.add(v(15.0f, 2.0f))
                nodes.add(v(-15.0f, 2.0f))
                nodes.add(P0.k_2.c)
                // The nodes and fill go to P0.e_2.a before builder.b() is called, so the cached
                // vector contains them.
                P0.e_2.a(builder, nodes, fill)
                icon = builder.b()
                // Only this branch writes H7.a, so the build runs on the first pass that finds it
                // null.
                H7.a = icon
            }
            // The label argument is null and a sized modifier is passed, so the trailing flag is
            // 8, bit 3 only, for the remaining 0L.
            s0_2.a(icon!!, null, androidx.compose.foundation.layout.c_2.i(D0.l_2.a, 18f), 0L, composer, 432, 8)
            // Z.e_2.a gets c_2.m(8f) and is emitted between the icon and the literal; the order of
            // these three calls is the order in which they are emitted.
            Z.e_2.a(androidx.compose.foundation.layout.c_2.m(8f), composer)
            // Uses the plain 6, 0, 131070 flags, since apart from the literal every argument is
            // left as null, 0L, 0 or false.
            V1_2.b("\u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>

    /**
     * Function3 text lambda and the last entry of this object.
     */
    internal val lambda_33: Function3<r0_2, m_2, Int, Unit> = z0.l_2(false, 1546904619, { _: r0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as r0.p_2).x()) {
            (composer as r0.p_2).L()
        } else {
            V1_2.b("\u0628\u0631\u0631\u0633\u06cc \u067e\u0627\u0633\u062e \u062c\u062f\u06cc\u062f",
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }) as Function3<r0_2, m_2, Int, Unit>
}
