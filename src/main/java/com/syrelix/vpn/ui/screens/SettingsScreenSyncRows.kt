/*
 * Draws the subscription refresh settings: a background-update switch, a divider, and a choice row
 * for the interval in hours. Shown values come from subAuto (b0_2) and subHours (Z_2) through
 * SettingsScreenKt accessors. Each change callback is cached in p2 and rebuilt when prefs or
 * context differ. On change, a companion handler updates the holder, stores the value in Prefs,
 * then calls SubscriptionWorkScheduler.sync(context), so the scheduler runs after the new value is
 * saved.
 */
package com.syrelix.vpn.ui.screens

import Z.x_2
import android.content.Context
import com.syrelix.vpn.data.Prefs
import com.syrelix.vpn.ui.toFarsiDigits
import com.syrelix.vpn.work.SubscriptionWorkScheduler
import r0.Z_2
import r0.b0_2
import r0.l_2
import r0.m_2
import r0.p_2

internal class SettingsScreenSyncRows(
    private val prefs: Prefs,
    private val context: Context,
    private val subAuto: b0_2,
    private val subHours: Z_2,
) : Function3<x_2, m_2, Int, Unit> {

  /**
   * p1 is never read. As in the other rows, only p3 with masked bits equal to 16 lets x() end the
   * call early.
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
    val autoHelp = Help("\u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0627\u0634\u062a\u0631\u0627\u06a9",
        "\u0644\u06cc\u0646\u06a9\u200c\u0647\u0627\u06cc \u0627\u0634\u062a\u0631\u0627\u06a9 \u0631\u0627 \u062f\u0631 \u0641\u0627\u0635\u0644\u0647\u0654 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u0628\u0631\u0631\u0633\u06cc \u0645\u06cc\u200c\u06a9\u0646\u062f \u062a\u0627 \u0633\u0631\u0648\u0631\u0647\u0627 \u062a\u0627\u0632\u0647 \u0628\u0645\u0627\u0646\u0646\u062f. \u0645\u0635\u0631\u0641 \u062f\u0627\u062f\u0647 \u06a9\u0645 \u0627\u0633\u062a.")
    val autoUpdate = SettingsScreenKt.`SettingsScreen$lambda$68`(subAuto)
    val composer = p2 as p_2
    composer.Q(1046568192)
    // The callback is remembered and rebuilt only when prefs or context change
    val autoInvalid = composer.h(prefs) or composer.h(context)
    // A lambda is rebuilt when either h check reports true or G() returns l_2.a. It captures
    // context, so a stale context would otherwise reach SubscriptionWorkScheduler.sync.
    var rememberedAuto: Any? = composer.G()
    val empty = l_2.a
    if (autoInvalid || rememberedAuto === empty) {
      rememberedAuto = { value: Boolean -> onSubAutoUpdateChanged(prefs, context, subAuto, value) }
      composer.a0(rememberedAuto)
    }
    @Suppress("UNCHECKED_CAST")
    val onAutoChange = rememberedAuto as (Boolean) -> Unit
    composer.p(false)
    SettingsScreenKt.SwitchRow("\u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u062e\u0648\u062f\u06a9\u0627\u0631",
        "\u062a\u0627\u0632\u0647\u200c\u0633\u0627\u0632\u06cc \u062f\u0648\u0631\u0647\u200c\u0627\u06cc \u062f\u0631 \u067e\u0633\u200c\u0632\u0645\u06cc\u0646\u0647",
        autoHelp, autoUpdate, onAutoChange, composer, 54)
    SettingsScreenKt.RowDivider(composer, 0)
    val hoursHelp = Help("\u0628\u0627\u0632\u0647\u0654 \u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc",
        "\u0628\u0627\u0632\u0647\u0654 \u06a9\u0648\u062a\u0627\u0647\u200c\u062a\u0631 \u0633\u0631\u0648\u0631\u0647\u0627 \u0631\u0627 \u062a\u0627\u0632\u0647\u200c\u062a\u0631 \u0646\u06af\u0647 \u0645\u06cc\u200c\u062f\u0627\u0631\u062f \u0648\u0644\u06cc \u062f\u0641\u0639\u0627\u062a \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0634\u0628\u06a9\u0647 \u0648 \u0628\u0627\u062a\u0631\u06cc \u0631\u0627 \u06a9\u0645\u06cc \u0628\u06cc\u0634\u062a\u0631 \u0645\u06cc\u200c\u06a9\u0646\u062f.")
    // Builds four fixed pairs of an hour count and its label. For example, 24 becomes 24 paired
    // with the string of 24 and a fixed unit word, whose digits toFarsiDigits converts.
    val choices = listOf(6, 12, 24, 48).map { hourCount ->
      hourCount to toFarsiDigits("$hourCount \u0633\u0627\u0639\u062a")
    }
    val hours = SettingsScreenKt.`SettingsScreen$lambda$71`(subHours)
    composer.Q(1046589154)
    val hoursInvalid = composer.h(prefs) or composer.h(context)
    var rememberedHours: Any? = composer.G()
    // The interval lambda takes an Int, unlike the Boolean lambdas of the switch rows, and is
    // stored in its own Q group.
    if (hoursInvalid || rememberedHours === empty) {
      rememberedHours = { value: Int -> onSubHoursChanged(prefs, context, subHours, value) }
      composer.a0(rememberedHours)
    }
    @Suppress("UNCHECKED_CAST")
    val onHoursChange = rememberedHours as (Int) -> Unit
    composer.p(false)
    SettingsScreenKt.ChoiceRow("\u0628\u0627\u0632\u0647\u0654 \u0628\u0631\u0631\u0633\u06cc", hoursHelp, choices,
        hours, onHoursChange, composer, 6)
  }
  companion object {
    @JvmStatic
    fun onSubAutoUpdateChanged(prefs: Prefs, context: Context, subAuto: b0_2, value: Boolean) {
          SettingsScreenKt.`SettingsScreen$lambda$69`(subAuto, value)
          prefs.subAutoUpdate = value
          SubscriptionWorkScheduler.sync(context)
  }
    @JvmStatic
    fun onSubHoursChanged(prefs: Prefs, context: Context, subHours: Z_2, value: Int) {
          SettingsScreenKt.`SettingsScreen$lambda$72`(subHours, value)
          prefs.subUpdateHours = value
          SubscriptionWorkScheduler.sync(context)
  }
  }
}
