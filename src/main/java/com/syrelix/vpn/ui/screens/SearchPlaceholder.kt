/*
 * Emits one fixed search hint through V1_2.b, passing no other arguments.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.runtime.Composable
import o0.V1_2

internal object SearchPlaceholder {
    @Composable
    operator fun invoke() {
        // Label reads "Search in name, address or subscription".
        V1_2.b("جستجو در نام، آدرس یا اشتراک")
    }
}
