/*
 * Draws one navigation row whose tap runs the onOpenPerApp callback given at construction. As a
 * Function3 over x_2, m_2 and an Int, invoke does one of two things. It either returns early after
 * calling L() on p2, or it hands fixed title, subtitle and Help strings, the callback and p2 to
 * SettingsScreenKt.NavRow.
 */
package com.syrelix.vpn.ui.screens

import Z.x_2
import r0.m_2
import r0.p_2

internal class SettingsScreenAppsRow(
    private val onOpenPerApp: () -> Unit,
) : Function3<x_2, m_2, Int, Unit> {

  /**
   * p1 is never read. In the test below, p3 = 16 gives 16 and 0x11 = 16, so p2's x() decides
   * whether to skip. p3 = 17 gives 17 and p3 = 0 gives 0, so the row is drawn.
   */
  override fun invoke(p1: x_2, p2: m_2, p3: Int) {
    // Skip the whole group when the composer reports nothing to recompose
    if ((p3 and 0x11) == 16) {
      val composer = p2 as p_2
      if (composer.x()) {
        composer.L()
        return
      }
    }
    // The callback is passed through unwrapped, so a tap calls onOpenPerApp itself with nothing
    // cached in p2.
    SettingsScreenKt.NavRow("\u0627\u0646\u062a\u062e\u0627\u0628 \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627",
        "\u0639\u0628\u0648\u0631 \u06cc\u0627 \u0639\u062f\u0645 \u0639\u0628\u0648\u0631 \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u0645\u0634\u062e\u0635",
        Help("\u062a\u0648\u0646\u0644 \u0647\u0631 \u0628\u0631\u0646\u0627\u0645\u0647",
            "\u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0639\u0636\u06cc \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627 \u0631\u0627 \u0645\u0633\u062a\u0642\u06cc\u0645 \u0646\u06af\u0647 \u062f\u0627\u0631\u06cc\u062f \u06cc\u0627 \u0641\u0642\u0637 \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u0631\u0627 \u0627\u0632 VPN \u0639\u0628\u0648\u0631 \u062f\u0647\u06cc\u062f. \u0633\u0628\u06a9\u200c\u062a\u0631 \u0634\u062f\u0646 \u062a\u0631\u0627\u0641\u06cc\u06a9 VPN \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u062f \u06a9\u06cc\u0641\u06cc\u062a \u0631\u0627 \u0628\u0647\u062a\u0631 \u06a9\u0646\u062f\u061b \u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u0634\u062a\u0628\u0627\u0647 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a IP \u0648\u0627\u0642\u0639\u06cc \u06cc\u06a9 \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627 \u0622\u0634\u06a9\u0627\u0631 \u06a9\u0646\u062f."),
        onOpenPerApp, p2, 54)
  }
}
