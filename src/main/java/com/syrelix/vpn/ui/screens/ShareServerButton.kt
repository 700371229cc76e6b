/*
 * Renders a share button for qrServer with lambda_12 as its content. The stored ScreenCallback2 is
 * rebuilt whenever context or qrServer changes, and reused otherwise. shareServer passes the
 * server's rawUri to shareText.
 */
package com.syrelix.vpn.ui.screens

import android.content.Context
import com.syrelix.vpn.data.model.ServerConfig
import o0.e1_2

internal class ShareServerButton(
    private val context: Context,
    private val qrServer: ServerConfig,
) : Function2<r0.m_2, Int, Unit> {
    override fun invoke(composer: r0.m_2, changed: Int) {
        // Nothing changed: skip this group.
        if ((changed and 3) == 2) {
            val composerImpl = composer as r0.p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        val composerImpl = composer as r0.p_2
        composerImpl.Q(2102184439)
        // Recreate the callback when the context or server changes.
        val invalid = composerImpl.h(context) or composerImpl.f(qrServer)
        var share = composerImpl.G()
        if (invalid || share === r0.l_2.a) {
            // ScreenCallback2 gets 3 together with context and qrServer, and a0 replaces the
            // previously stored callback.
            share = ScreenCallback2(3, context, qrServer)
            composerImpl.a0(share)
        }
        @Suppress("UNCHECKED_CAST")
        val onShare = share as () -> Unit
        composerImpl.p(false)
        e1_2.i(
            onShare, null, false, null, null, null, null, null, null,
            ComposableSingletonsServersScreen.lambda_12, composerImpl, 805306368, 510,
        )
    }

    companion object {
        @JvmStatic
        fun shareServer(context: Context, config: ServerConfig) {
            // Only rawUri is shared; no other ServerConfig field is passed to shareText.
            shareText(context, config.rawUri)
        }
    }
}
