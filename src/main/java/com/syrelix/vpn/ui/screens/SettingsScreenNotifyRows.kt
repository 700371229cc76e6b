/*
 * Draws two switch rows with a divider between them, one for the server name and one for live
 * speed in the notification. Each row reads its shown value from a b0_2 through a SettingsScreenKt
 * accessor. Its change callback is kept in p2 between calls of invoke, inside a Q(...)/p(false)
 * pair. When a switch flips, the companion handler writes the value back into the b0_2, saves it
 * to Prefs, then calls SettingsScreen$changed with connected and reconnect.
 */
package com.syrelix.vpn.ui.screens

import Z.x_2
import com.syrelix.vpn.data.Prefs
import r0.b0_2
import r0.l_2
import r0.m_2
import r0.p_2

internal class SettingsScreenNotifyRows(
    private val prefs: Prefs,
    private val connected: Boolean,
    private val notifyServer: b0_2,
    private val reconnect: b0_2,
    private val notifySpeed: b0_2,
) : Function3<x_2, m_2, Int, Unit> {

  /**
   * p1 is never read. The skip test works as in the other rows: only a masked value of 16 lets x()
   * decide, and any other mix of those two bits draws both rows.
   */
  override fun invoke(p1: x_2, p2: m_2, p3: Int) {
    // Skip the whole group when the composer reports nothing to recompose
    if ((p3 and 0x11) == 16) {
      val skipComposer = p2 as p_2
      if (skipComposer.x()) {
        skipComposer.L()
        return
      }
    }
    val serverHelp = Help("\u0646\u0627\u0645 \u0633\u0631\u0648\u0631 \u062f\u0631 \u0627\u0639\u0644\u0627\u0646",
        "\u062e\u0627\u0645\u0648\u0634\u200c\u06a9\u0631\u062f\u0646 \u0641\u0642\u0637 \u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc \u0635\u0641\u062d\u0647\u0654 \u0642\u0641\u0644 \u0631\u0627 \u0628\u06cc\u0634\u062a\u0631 \u0645\u06cc\u200c\u06a9\u0646\u062f \u0648 \u0647\u06cc\u0686 \u0627\u062b\u0631\u06cc \u0631\u0648\u06cc \u0627\u062a\u0635\u0627\u0644 \u0646\u062f\u0627\u0631\u062f.")
    // The shown value is read once per pass, before the callback lookup, so both come from the
    // same invoke.
    val showServer = SettingsScreenKt.`SettingsScreen$lambda$74`(notifyServer)
    val composer = p2 as p_2
    composer.Q(1046533755)
    // The callback is remembered and rebuilt only when prefs or connected change
    val serverInvalid = composer.h(prefs) or composer.g(connected)
    // A new lambda is built and stored with a0 when h or g reports true, or when G() returns the
    // very object l_2.a. Otherwise the lambda stored on an earlier pass is reused.
    var rememberedServer: Any? = composer.G()
    val empty = l_2.a
    if (serverInvalid || rememberedServer === empty) {
      rememberedServer = { value: Boolean -> onServerNotifyChanged(prefs, notifyServer, connected, reconnect, value) }
      composer.a0(rememberedServer)
    }
    @Suppress("UNCHECKED_CAST")
    val onServerChange = rememberedServer as (Boolean) -> Unit
    composer.p(false)
    SettingsScreenKt.SwitchRow("\u0646\u0645\u0627\u06cc\u0634 \u0646\u0627\u0645 \u0633\u0631\u0648\u0631",
        "\u0646\u0627\u0645 \u06a9\u0627\u0646\u0641\u06cc\u06af \u062f\u0631 \u0627\u0639\u0644\u0627\u0646",
        serverHelp, showServer, onServerChange, composer, 54)
    SettingsScreenKt.RowDivider(composer, 0)
    val speedHelp = Help("\u0633\u0631\u0639\u062a \u0632\u0646\u062f\u0647",
        "\u0647\u0631 \u062b\u0627\u0646\u06cc\u0647 \u0622\u0645\u0627\u0631 \u0647\u0633\u062a\u0647 \u0631\u0627 \u062f\u0631 \u0627\u0639\u0644\u0627\u0646 \u0628\u0647\u200c\u0631\u0648\u0632 \u0645\u06cc\u200c\u06a9\u0646\u062f. \u0627\u062b\u0631 \u0622\u0646 \u0631\u0648\u06cc \u0628\u0627\u062a\u0631\u06cc \u0628\u0633\u06cc\u0627\u0631 \u06a9\u0645 \u0627\u0633\u062a\u061b \u0628\u0631\u0627\u06cc \u0627\u0639\u0644\u0627\u0646 \u062b\u0627\u0628\u062a \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u062e\u0627\u0645\u0648\u0634\u0634 \u06a9\u0646\u06cc\u062f.")
    val showSpeed = SettingsScreenKt.`SettingsScreen$lambda$77`(notifySpeed)
    // The speed row opens its own Q group with a different key, so its cached lambda is kept apart
    // from the server row's even though both check prefs and connected.
    composer.Q(1046550745)
    val speedInvalid = composer.h(prefs) or composer.g(connected)
    var rememberedSpeed: Any? = composer.G()
    if (speedInvalid || rememberedSpeed === empty) {
      rememberedSpeed = { value: Boolean -> onSpeedNotifyChanged(prefs, notifySpeed, connected, reconnect, value) }
      composer.a0(rememberedSpeed)
    }
    @Suppress("UNCHECKED_CAST")
    val onSpeedChange = rememberedSpeed as (Boolean) -> Unit
    composer.p(false)
    SettingsScreenKt.SwitchRow("\u0646\u0645\u0627\u06cc\u0634 \u0633\u0631\u0639\u062a \u0632\u0646\u062f\u0647",
        "\u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0622\u067e\u0644\u0648\u062f \u0644\u062d\u0638\u0647\u200c\u0627\u06cc",
        speedHelp, showSpeed, onSpeedChange, composer, 54)
  }
  companion object {
    @JvmStatic
    fun onServerNotifyChanged(prefs: Prefs, notifyServer: b0_2, connected: Boolean, reconnect: b0_2, value: Boolean) {
          SettingsScreenKt.`SettingsScreen$lambda$75`(notifyServer, value)
          prefs.showServerInNotification = value
          SettingsScreenKt.`SettingsScreen$changed`(connected, reconnect)
  }
    @JvmStatic
    fun onSpeedNotifyChanged(prefs: Prefs, notifySpeed: b0_2, connected: Boolean, reconnect: b0_2, value: Boolean) {
          SettingsScreenKt.`SettingsScreen$lambda$78`(notifySpeed, value)
          prefs.showSpeedInNotification = value
          SettingsScreenKt.`SettingsScreen$changed`(connected, reconnect)
  }
  }
}
