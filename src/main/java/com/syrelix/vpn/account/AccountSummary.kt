/*
 * Renders an account summary card from the JSON `me` object held in `AccountState`. The nested
 * `entitlement` object is read once, and each quota and expiry row falls back to a dash when it is
 * absent. Unlimited entitlements show a fixed label in place of remaining amounts. Device rows
 * appear only when `registered_device` exists. Notes for reserved daily amounts and pending usage
 * appear only when their flags are set. The two restart functions call the composables with the
 * same label and state arguments and return `Unit`.
 */
package com.syrelix.vpn.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import org.json.JSONObject

@Composable
fun AccountSummary(state: AccountState) {
    val me = state.me
    // A null `ent` is shown as "no active subscription", and every later entitlement row branches
    // on this single null check.
    val ent = me?.optJSONObject("entitlement")
    FluentCard(
        modifier = Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 8.dp),
    ) {
        // The e-mail address is always laid out left-to-right, even inside the RTL layout.
        Text(
            state.email,
            Modifier.fillMaxWidth(),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium.copy(textDirection = TextDirection.Ltr),
        )
        Text(
            if (state.me?.optBoolean("verified") == true) "ایمیل تأییدشده" else "حساب کاربری",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        HorizontalDivider(Modifier.padding(vertical = 14.dp))
        SummaryRow("نوع پلن", planName(ent?.optString("plan_code").orEmpty()))
        SummaryRow("وضعیت اشتراک", if (ent != null) "فعال" else "بدون اشتراک فعال")
        // The null branch comes first so the later branches can dereference `ent`, and unlimited
        // is checked before `remaining` is ever called.
        SummaryRow("مانده\u0654 دوره", when { ent == null -> "—"; ent.optBoolean("unlimited") -> "نامحدود"; else -> dataSize(ent.remaining("monthly_remaining")) })
        // `optLong` yields 0 for a missing key, so an entitlement without `daily_used` shows
        // `dataSize(0)` rather than a dash.
        SummaryRow("مصرف ثبت\u200cشده\u0654 امروز", ent?.let { dataSize(it.optLong("daily_used")) } ?: "—")
        SummaryRow("مانده\u0654 قابل استفاده\u0654 امروز", when { ent == null -> "—"; ent.optBoolean("unlimited") -> "نامحدود"; else -> dataSize(ent.remaining("daily_remaining")) })
        SummaryRow("تاریخ انقضا", ent?.let { expiry(it.optLong("expires")) } ?: "—")
        val device = state.me?.optJSONObject("registered_device")
        if (device != null) {
            SummaryRow("دستگاه ثبت\u200cشده", device.optString("label"))
            // Any other state, including a missing one (`optString` gives an empty string), falls
            // to the needs-review label.
            SummaryRow("وضعیت دستگاه", when (device.optString("state")) { "ACTIVE" -> "فعال"; "TRANSFER_PENDING" -> "در حال انتقال"; else -> "نیازمند بررسی" })
        }
        Text(
            if (ent?.optBoolean("unlimited") == true) "دسترسی نامحدود مدیرکل" else "بازنشانی سهمیه\u0654 روزانه: نیمه\u200cشب تهران",
            Modifier.padding(top = 14.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
        )
        // A missing entitlement or key counts as 0, so the note shows only for a positive value: 1
        // shows it, while 0 or -5 hide it.
        if ((ent?.optLong("daily_reserved") ?: 0L) > 0L) Text(
            "بخشی از مانده تا تسویه\u0654 نشست در رزرو است؛ رزرو، مصرف واقعی نیست.",
            Modifier.padding(top = 8.dp), style = MaterialTheme.typography.bodySmall,
        )
        if (ent?.optBoolean("usage_pending") == true) Text(
            "گزارش نهایی بخشی از مصرف هنوز تأیید نشده است؛ مبلغ رزروشده به\u200cعنوان مصرف واقعی ثبت نمی\u200cشود و نیازمند تسویه است.",
            Modifier.padding(top = 8.dp), style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun SummaryRow(label: String, value: String) {
    // The label's `weight(1f)` takes all width left over after the value's intrinsic width,
    // pushing the value to the row's end.
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Text(value, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
    }
}

/** AccountSummary in compiled form (AccountRootIndexComposeLambda's restart call). */
@JvmName("accountSummaryRestart")
internal fun accountSummaryRestart(state: AccountState, changed: Int, composer: r0.m_2?, force: Int): Any {
    // `changed`, `composer` and `force` are ignored; only `state` is forwarded.
    AccountSummary(state)
    return Unit
}

/** SummaryRow in compiled form (AccountSummaryComposeLambda's restart call). */
@JvmName("summaryRowRestart")
internal fun summaryRowRestart(label: String, value: String, changed: Int, composer: r0.m_2?, force: Int): Any {
    SummaryRow(label, value)
    return Unit
}
