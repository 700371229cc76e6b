/*
 * Emits the reconnect prompt text. When i has low two bits 2 (for example i = 2 or 6) and p_2.x()
 * is true, it calls L() and draws nothing. Any other i, for example 3, always draws the text.
 */
package com.syrelix.vpn.ui.screens

import o0.V1_2
import r0.m_2
import r0.p_2

/**
 * A prompt saying the technical change applies after reconnecting, and asking whether to reconnect
 * to the same server now.
 */
internal class ReconnectPrompt : Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, i: Int) {
        if ((i and 3) == 2) {
            val composerImpl = composer as p_2
            if (composerImpl.x()) {
                composerImpl.L()
                return
            }
        }
        V1_2.b("این تغییر فنی پس از اتصال مجدد اعمال می\u200cشود. همین حالا اتصال با همان سرور دوباره برقرار شود؟", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    companion object {
        @JvmField
        val INSTANCE = ReconnectPrompt()
    }
}
