/*
 * Builds the home screen's main card from the VPN phase, account JSON records and live connection
 * and network state. A left column shows the phase label, the target name, switching and route
 * details and the exit address. A glowing mascot box sits on its right, and the connect control
 * and any connection error follow below. Phase, records and view model are fixed when the class is
 * constructed. The two Compose State objects are read through delegated properties, so the card
 * recomposes when they change. createGlowDrawCache works out its geometry once per layout size and
 * draws the mascot's backdrop.
 */
package com.syrelix.vpn.account

import S2.d7
import android.util.Patterns
import com.syrelix.vpn.ui.theme.SyrelixTokens
import com.syrelix.vpn.vpn.ConnState
import org.json.JSONObject
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Fluent Home main card content: location, optional route details, mascot and connect action */
internal class FluentCardContent(
    private val phase: String,
    private val active: Boolean,
    private val recommended: JSONObject?,
    private val exhausted: Boolean,
    private val entitlement: JSONObject?,
    private val vm: AccountViewModel,
    private val state: AccountState,
    private val current: JSONObject?,
    private val label: String,
    connectionState: State<ConnState>,
    networkState: State<Boolean>,
) {
    /**
     * Delegating to State makes every read of connection or network inside invoke a snapshot read,
     * which subscribes the calling composable to later changes.
     */
    private val connection by connectionState
    private val network by networkState

    @Composable
    operator fun invoke(card: ColumnScope) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Phases are compared as plain strings, so the icon appears only for exactly
                    // "CONNECTED".
                    if (phase == "CONNECTED") {
                        Icon(
                            d7.a(),
                            null,
                            Modifier.size(24.dp),
                            SyrelixTokens.healthy,
                        )
                    }
                    // The label is passed in by the caller rather than derived from phase here.
                    Text(
                        label,
                        Modifier
                            .padding(start = 6.dp)
                            // Announce phase label changes to accessibility services
                            .semantics { liveRegion = LiveRegionMode.Polite },
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                Text(
                    targetNameOrDefault(),
                    Modifier.padding(top = 10.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // A null origin or target becomes an empty string, so the arrow still renders with
                // one side blank.
                if (phase == "SWITCHING") {
                    Text(
                        "${state.switchFrom ?: ""} ← ${state.targetName ?: ""}",
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // Copied to a local so the null check and the reads below work on one value.
                val path = current
                if (path != null && phase == "CONNECTED") {
                    val entryCountry = path.optString("entry_country")
                    // optString returns an empty string for a missing key, so a blank exit_country
                    // falls back to the country field; for example entry "de" with only country
                    // "nl" yields a de-to-nl line.
                    val exitCountry = path.optString("exit_country").ifBlank { path.optString("country") }
                    // The route line appears only when an entry country exists and differs from
                    // the exit, meaning traffic enters and leaves in different countries.
                    if (entryCountry.isNotBlank() && entryCountry != exitCountry) {
                        Text(
                            "ورودی ${countryName(entryCountry)} ← خروجی ${countryName(exitCountry)}",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                if (phase == "CONNECTED") {
                    // Show the exit IP only when it is a valid address, else the server address
                    val detectedIp = connection.ip.takeIf { Patterns.IP_ADDRESS.matcher(it).matches() }
                    val routeLabel =
                        if (detectedIp != null) {
                            "IP خروجی: $detectedIp"
                        } else {
                            "نشانی ورودی: ${connection.server?.address ?: ""}"
                        }
                    Text(
                        routeLabel,
                        Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // drawWithCache reruns createGlowDrawCache only when the box size changes, not on
            // every recomposition of the mascot.
            Box(
                Modifier
                    .size(105.dp)
                    .drawWithCache { createGlowDrawCache() },
            ) {
                RocketMascot(phase, Modifier.fillMaxSize())
            }
        }
        Spacer(Modifier.height(10.dp))
        // Because && binds tighter than ||, an active session always enables the button so it can
        // disconnect. Otherwise connecting needs network, a recommended server, an unexhausted
        // account and an entitlement.
        ConnectControl(
            phase = phase,
            active = active,
            enabled = active || network && recommended != null && !exhausted && entitlement != null,
            onClick = {
                if (active) {
                    vm.disconnect()
                } else if (recommended != null) {
                    // The null check repeats the enabled rule so the JSON passed to the view model
                    // is non-null.
                    vm.requestConnection(recommended)
                }
            },
        )
        // The error text appears under the control whenever the connection state carries one, in
        // any phase.
        connection.error?.also {
            Text(
                it,
                Modifier.padding(top = 12.dp),
                MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    /**
     * The chain stops at the first non-null value. A non-null current always yields a string,
     * empty if it has no name, so the server name is consulted only when current is null. A blank
     * result shows the placeholder prompt.
     */
    private fun targetNameOrDefault(): String =
        (state.targetName ?: current?.optString("name") ?: connection.server?.name)
            ?.takeIf(String::isNotBlank)
            ?: "مسیر امن خود را انتخاب کنید"
}

/**
 * The center sits at 48% by 45% of the box and the radius is 39% of its shorter side; for a 210px
 * square that gives center (100.8, 94.5) and radius about 81.9px.
 */
internal fun CacheDrawScope.createGlowDrawCache(): DrawResult {
    val center = Offset(size.width * .48f, size.height * .45f)
    val radius = size.minDimension * .39f
    return onDrawBehind {
        drawCircle(SyrelixTokens.orange.copy(alpha = .12f), radius, center)
        drawCircle(
            SyrelixTokens.orange.copy(alpha = .55f),
            radius,
            center,
            style = Stroke(1.4f),
        )
        // The ellipse is radius wide and two radii tall around the center, tracing a meridian half
        // the circle's width.
        drawOval(
            SyrelixTokens.amber.copy(alpha = .35f),
            Offset(center.x - radius * .5f, center.y - radius),
            Size(radius, radius * 2f),
            style = Stroke(1f),
        )
        drawLine(
            SyrelixTokens.amber.copy(alpha = .35f),
            Offset(center.x - radius, center.y),
            Offset(center.x + radius, center.y),
            strokeWidth = 1f,
        )
        // At half a radius above center the ring's half-width is about 0.866 radius, so the 0.82
        // half-length keeps this line just inside the stroke.
        drawLine(
            SyrelixTokens.orange.copy(alpha = .35f),
            Offset(center.x - radius * .82f, center.y - radius * .5f),
            Offset(center.x + radius * .82f, center.y - radius * .5f),
            strokeWidth = 1f,
        )
    }
}
