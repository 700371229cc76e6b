/*
 * Holds fixed Compose content blocks. They are a call of ImportScreen with empty callbacks, a hint
 * text, icon-plus-label rows for the clipboard and QR-scan buttons, and plain or red-colored
 * labels for button content. Each block is created once as a private lambda and handed out through
 * an internal getter. The lambdas capture nothing, so callers can pass the same instance as stable
 * content instead of building a new lambda on each recomposition. Some blocks call or pass other
 * fields, and those reads happen only when the block runs, after the object is initialized.
 */
package com.syrelix.vpn.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons.Filled
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.ui.theme.FailedRed

object ComposableSingletonsImportScreen {
    /**
     * Invokes ImportScreen with the bare Modifier and no-op callbacks, so rendering it shows the
     * screen, but neither importing nor navigating back has any effect.
     */
    private val lambda_1: @Composable () -> Unit = {
        ImportScreen(modifier = Modifier, onSubscriptionImported = { }, onNavigateBack = { })
    }

    private val lambda_2: @Composable () -> Unit = {
        Text(
            text = "می\u200cتوانید چند لینک را در چند خط جداگانه بچسبانید."
        )
    }

    /**
     * Runs with a RowScope receiver, as button content does: an 18 dp icon, a 6 dp Spacer that
     * acts as the horizontal gap, then the label. contentDescription is null, so accessibility
     * services skip the icon and the adjacent Text gives the button its spoken label.
     */
    private val lambda_3: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Filled.ContentPaste, contentDescription = null, modifier = Modifier.size(size = 18.dp)
        )
        Spacer(modifier = Modifier.size(size = 6.dp))
        Text(
            text = "کلیپ\u200cبورد"
        )
    }

    private val lambda_4: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Filled.QrCodeScanner, contentDescription = null, modifier = Modifier.size(size = 18.dp)
        )
        Spacer(modifier = Modifier.size(size = 6.dp))
        Text(
            text = "اسکن QR"
        )
    }

    /**
     * Same content as lambda_4, just as lambda_6 matches lambda_3; each is still a separate
     * instance with its own getter.
     */
    private val lambda_5: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Filled.QrCodeScanner, contentDescription = null, modifier = Modifier.size(size = 18.dp)
        )
        Spacer(modifier = Modifier.size(size = 6.dp))
        Text(
            text = "اسکن QR"
        )
    }

    private val lambda_6: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Filled.ContentPaste, contentDescription = null, modifier = Modifier.size(size = 18.dp)
        )
        Spacer(modifier = Modifier.size(size = 6.dp))
        Text(
            text = "کلیپ\u200cبورد"
        )
    }

    /**
     * Button's content is itself a RowScope lambda, so calling the receiver-less lambda_8 inside
     * it is allowed. lambda_8 is read only when this block runs, after the object has finished
     * initializing, so its later declaration does not leave it null. The onClick does nothing.
     */
    private val lambda_7: @Composable RowScope.() -> Unit = {
        Button(onClick = { }) {
            lambda_8()
        }
    }

    /**
     * The explicit FailedRed color overrides the content color that an enclosing button would
     * otherwise provide.
     */
    private val lambda_8: @Composable () -> Unit = {
        Text(
            text = "حذف", color = FailedRed
        )
    }

    private val lambda_9: @Composable () -> Unit = {
        Text(
            text = "انصراف"
        )
    }

    private val lambda_10: @Composable () -> Unit = {
        Text(
            text = "حذف اشتراک"
        )
    }

    /**
     * content = lambda_12 is evaluated each time this block runs, not at object creation, so the
     * forward reference resolves to the initialized field.
     */
    private val lambda_11: @Composable RowScope.() -> Unit = {
        TextButton(
            onClick = { }, content = lambda_12
        )
    }

    private val lambda_12: @Composable RowScope.() -> Unit = {
        Text(
            text = "حذف", color = FailedRed
        )
    }

    private val lambda_13: @Composable RowScope.() -> Unit = {
        Text(
            text = "انصراف"
        )
    }

    private val lambda_14: @Composable () -> Unit = {
        Text(
            text = "حذف اشتراک"
        )
    }

    /**
     * Each getter returns the stored field rather than a new lambda, so repeated calls hand back
     * the same instance.
     */
    internal fun getLambda_1(): @Composable (() -> Unit) {
        return lambda_1
    }

    internal fun getLambda_2(): @Composable (() -> Unit) {
        return lambda_2
    }

    internal fun getLambda_3(): @Composable (RowScope.() -> Unit) {
        return lambda_3
    }

    internal fun getLambda_4(): @Composable (RowScope.() -> Unit) {
        return lambda_4
    }

    internal fun getLambda_5(): @Composable (RowScope.() -> Unit) {
        return lambda_5
    }

    internal fun getLambda_6(): @Composable (RowScope.() -> Unit) {
        return lambda_6
    }

    internal fun getLambda_7(): @Composable (RowScope.() -> Unit) {
        return lambda_7
    }

    internal fun getLambda_8(): @Composable (() -> Unit) {
        return lambda_8
    }

    internal fun getLambda_9(): @Composable (() -> Unit) {
        return lambda_9
    }

    internal fun getLambda_10(): @Composable (() -> Unit) {
        return lambda_10
    }

    internal fun getLambda_11(): @Composable (RowScope.() -> Unit) {
        return lambda_11
    }

    internal fun getLambda_12(): @Composable (RowScope.() -> Unit) {
        return lambda_12
    }

    internal fun getLambda_13(): @Composable (RowScope.() -> Unit) {
        return lambda_13
    }

    internal fun getLambda_14(): @Composable (() -> Unit) {
        return lambda_14
    }
}
