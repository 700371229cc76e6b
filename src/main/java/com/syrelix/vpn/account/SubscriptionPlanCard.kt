/*
 * Renders one subscription plan, given as a JSON object, as a tappable card, reading each field
 * with JSON defaults so that a missing key shows a zero or empty value instead of failing. The
 * plan's code string picks an accent colour. The current background brightness then decides
 * whether that accent or a darker variant is used for text and icons. The plan's engine list is
 * matched against three fixed feature rows to show which are included. The purchase button only
 * forwards taps to the caller's choose callback, gated by enabled.
 */
package com.syrelix.vpn.account

import S2.K7
import S2.l7
import S2.s7
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONArray
import org.json.JSONObject

@Composable
fun SubscriptionPlanCard(plan: JSONObject, enabled: Boolean, choose: () -> Unit) {
    val code = plan.optString("code")
    // Codes are matched exactly and case-sensitively; any other code, including an empty one,
    // falls back to the theme's primary colour.
    val accent = when (code) { "SILVER" -> Color(0xFFBFC8D6); "GOLD" -> Color(0xFFFFB347); "DIAMOND" -> Color(0xFFBFA6FF); else -> MaterialTheme.colorScheme.primary }
    // A background luminance under 0.3 counts as a dark theme. A black background (luminance 0) is
    // dark; a white one (luminance 1) is light.
    val dark = MaterialTheme.colorScheme.background.luminance() < .3f
    // On light backgrounds the accent is swapped for a darker fixed shade. The else branch also
    // covers unknown codes, so they get this shade while their accent stays the theme primary.
    val readable = if (dark) accent else when (code) {
        "SILVER" -> Color(0xFF485565)
        "DIAMOND" -> Color(0xFF6742B5)
        else -> Color(0xFF935200)
    }
    // "engines" may be a real JSON array or a string holding one. A missing key parses as "[]",
    // and a string that is not a valid array throws; runCatching turns that into an empty list.
    val engines = runCatching { plan.optJSONArray("engines") ?: JSONArray(plan.optString("engines", "[]")) }.getOrDefault(JSONArray())
    val available = (0 until engines.length()).map { engines.optString(it) }
    Surface(Modifier.fillMaxWidth().padding(bottom = 12.dp), shape = RoundedCornerShape(23.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, accent.copy(.5f))) {
        // The tint fades from the accent to transparent, with about twice the strength (0.11 vs
        // 0.055 alpha) on dark themes.
        Column(Modifier.background(Brush.linearGradient(listOf(accent.copy(if (dark) .11f else .055f), Color.Transparent))).padding(18.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(shape = RoundedCornerShape(14.dp), color = accent.copy(.13f)) {
                    Icon(when (code) { "DIAMOND" -> l7.a(); "GOLD" -> Icons.Filled.WorkspacePremium; else -> K7.a() }, null, Modifier.padding(10.dp).size(29.dp), readable)
                }
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(planName(code), fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
                    // optInt yields 0 when duration_days is absent, so the label then shows zero
                    // days.
                    Text("${persianDigits(plan.optInt("duration_days").toString())} روز اعتبار", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                }
                // optLong defaults to 0 for a missing monthly_bytes, and that 0 is what gets
                // formatted.
                Text(persianDigits(dataSize(plan.optLong("monthly_bytes"))), color = readable, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = accent.copy(.18f))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("سقف روزانه: ${persianDigits(dataSize(plan.optLong("daily_bytes")))}", style = MaterialTheme.typography.bodySmall)
                Text("یک دستگاه فعال", style = MaterialTheme.typography.bodySmall)
            }
            Column(Modifier.padding(vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each label is paired with an engine key. A row counts as allowed only if that
                // exact key appears in the plan's engine list.
                listOf("مسیرهای استاندارد Xray" to "xray", "AmneziaWG 3.1" to "awg", "تونل ایران به خارج" to "iran-tunnel").forEach { (label, key) ->
                    val allowed = key in available
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(if (allowed) Icons.Filled.Check else s7.a(), null, Modifier.size(16.dp), if (allowed) readable else MaterialTheme.colorScheme.onSurfaceVariant.copy(.55f))
                        Text(label, Modifier.padding(start = 7.dp), color = if (allowed) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(toman(plan.optLong("price_toman")), Modifier.weight(1f), fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleMedium)
                // The dark theme fills the button with the accent and dark text, while the light
                // theme uses the darker shade with white text.
                Button(onClick = choose, enabled = enabled, shape = RoundedCornerShape(13.dp), colors = ButtonDefaults.buttonColors(containerColor = if (dark) accent else readable, contentColor = if (dark) Color(0xFF171A20) else Color.White)) { Text("خرید و دریافت دستی", fontWeight = FontWeight.ExtraBold, fontSize = 13.sp) }
            }
        }
    }
}
