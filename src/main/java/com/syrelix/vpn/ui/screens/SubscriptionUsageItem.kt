/*
 * Item content that draws SubscriptionUsageStrip for a single subscription and ignores the item
 * scope it receives.
 */
package com.syrelix.vpn.ui.screens

import com.syrelix.vpn.data.model.Subscription

internal class SubscriptionUsageItem(
    private val sub: Subscription,
) : Function3<a0.b_2, r0.m_2, Int, Unit> {
  public override fun invoke(itemScope: a0.b_2, composer: r0.m_2, changed: Int) {
    // Nothing changed: skip this group.
    if ((changed and 0x11) == 16) {
      val composerImpl = composer as r0.p_2
      if (composerImpl.x()) {
        composerImpl.L()
        return
      }
    }
    SubscriptionUsageStrip(sub, composer, 0)
  }
}
