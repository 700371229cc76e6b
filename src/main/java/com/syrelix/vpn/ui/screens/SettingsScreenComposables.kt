/*
 * Keeps thirteen fixed composable lambdas, each created once when the object is first used. Some
 * render a literal Persian text through Text. The others call a singleton's INSTANCE with the
 * current composer and 0.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiTree

object SettingsScreenComposables {
    /**
     * Lambdas with a RowScope receiver pass this scope as the first argument, followed by the
     * composer and 0.
     */
    val lambda1: @Composable (RowScope.() -> Unit) = { CreateBackupLabel.INSTANCE(this, UiTree.composer, 0) }
    val lambda2: @Composable (RowScope.() -> Unit) = { Text(text = "بازیابی") }
    val lambda3: @Composable (RowScope.() -> Unit) = { Text(text = "متوجه شدم") }
    val lambda4: @Composable (RowScope.() -> Unit) = { Text(text = "اتصال مجدد") }
    val lambda5: @Composable (RowScope.() -> Unit) = { Text(text = "بعداً") }
    /**
     * Lambdas without a receiver pass only the composer and 0.
     */
    val lambda6: @Composable () -> Unit = { ApplySettingTitle.INSTANCE(UiTree.composer, 0) }
    val lambda7: @Composable () -> Unit = { ReconnectPrompt.INSTANCE(UiTree.composer, 0) }
    /**
     * Because it is an object property, callers share the same lambda instance.
     */
    val lambda8: @Composable (RowScope.() -> Unit) = { BackupCancelLabel.INSTANCE(this, UiTree.composer, 0) }
    val lambda9: @Composable () -> Unit = { PasswordMinLengthLabel.INSTANCE(UiTree.composer, 0) }
    val lambda10: @Composable (RowScope.() -> Unit) = { SaveCustomDnsLabel.INSTANCE(this, UiTree.composer, 0) }
    val lambda11: @Composable (RowScope.() -> Unit) = { DnsCancelLabel.INSTANCE(this, UiTree.composer, 0) }
    val lambda12: @Composable () -> Unit = { ChooseDnsTitle.INSTANCE(UiTree.composer, 0) }
    val lambda13: @Composable () -> Unit = { CustomDnsLabel.INSTANCE(UiTree.composer, 0) }
}
