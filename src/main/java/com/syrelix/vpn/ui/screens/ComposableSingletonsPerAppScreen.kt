/*
 * Defines composable lambdas stored once as top-level values; two call label composables, and
 * three pass fixed Persian text to V1_2.b.
 */
package com.syrelix.vpn.ui.screens

import Z.r0_2
import androidx.compose.runtime.Composable
import o0.V1_2

internal val `lambda-1`: @Composable () -> Unit = { DirectSelectedLabel() }

internal val `lambda-2`: @Composable () -> Unit = { OnlySelectedLabel() }

internal val `lambda-3`: @Composable () -> Unit = {
    V1_2.b("نمایش برنامه‌های سیستمی")
}

internal val `lambda-4`: @Composable () -> Unit = {
    V1_2.b("جستجوی برنامه")
}

/**
 * This lambda takes an r0_2 receiver, so callers must invoke it within that scope.
 */
internal val `lambda-5`: @Composable r0_2.() -> Unit = {
    V1_2.b("پاک کردن انتخاب‌ها")
}
