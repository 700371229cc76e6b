package com.syrelix.vpn.ui.screens

import Z.r0_2
import r0.m_2
import z0.l_2

// Shared composable lambda instances used by the home screen, each wrapped with its group key
object `ComposableSingletons$HomeScreenKt` {
    /**
     * Each wrapper is created once, when this object is first used, so every caller shares one
     * instance.
     */
    internal val lambda_1: Function3<r0_2, m_2, Int, Unit> = l_2(false, 1326998100, BestServerLabel)

    internal val lambda_2: Function3<r0_2, m_2, Int, Unit> = l_2(false, 1171017558, FailoverNoLabel)

    internal val lambda_3: Function2<m_2, Int, Unit> = l_2(false, -1033974693, ConnectFailedTitle)

    internal val lambda_4: Function2<m_2, Int, Unit> = l_2(false, -1111964964, FailoverMessage)

    internal val lambda_5: Function3<r0_2, m_2, Int, Unit> = l_2(false, -1458448067, ClipboardAddLabel)

    internal val lambda_6: Function3<r0_2, m_2, Int, Unit> = l_2(false, -1031893569, ClipboardNoLabel)

    internal val lambda_7: Function2<m_2, Int, Unit> = l_2(false, 1684397444, ClipboardTitle)

    internal val lambda_8: Function2<m_2, Int, Unit> = l_2(false, -249808955, ClipboardMessage)

    internal val lambda_9: Function3<r0_2, m_2, Int, Unit> = l_2(false, -872551870, ReleaseInternetButtonContent)

    internal val lambda_10: Function3<r0_2, m_2, Int, Unit> = l_2(false, -327911100, RetryLabel)
}
