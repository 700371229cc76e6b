package com.syrelix.vpn.account

import android.icu.util.Calendar as ICalendar
import android.icu.util.TimeZone
import android.icu.util.ULocale
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.json.JSONObject

/**
 * Shifts ASCII 0-9 onto Persian digits by offset, so "12" becomes "۱۲"; other characters pass
 * through.
 */
fun persianDigits(value: String): String =
    value.map { character ->
        when (character) {
            in '0'..'9' -> '۰' + (character - '0')
            else -> character
        }
    }.joinToString("")

// Formats an amount in Toman with Persian digits.
fun toman(value: Long): String =
    persianDigits(
        DecimalFormat("#,###", DecimalFormatSymbols(Locale.US).apply { groupingSeparator = '.' })
            .format(value),
    ) + " تومان"

// Jalali date in Tehran time, formatted with Locale.US and then shown with Persian digits.
fun jalaliDate(seconds: Long): String {
    // Zero or negative timestamps are shown as a dash.
    if (seconds <= 0) return "—"
    val calendar = ICalendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"), ULocale("fa_IR@calendar=persian"))
    calendar.timeInMillis = seconds * 1000
    // ICU MONTH is zero-based, hence the +1.
    return persianDigits(
        "%04d/%02d/%02d".format(
            Locale.US,
            calendar.get(ICalendar.YEAR),
            calendar.get(ICalendar.MONTH) + 1,
            calendar.get(ICalendar.DAY_OF_MONTH),
        ),
    )
}

fun orderStatus(value: String): String = when (value) {
    "CREATED" -> "ایجاد شده"
    "CANCELLED" -> "لغو شده"
    "REJECTED" -> "رد شده"
    "AWAITING_MANUAL_VERIFICATION" -> "منتظر بررسی بانکی"
    "APPROVED" -> "تأیید شده"
    else -> "وضعیت نامشخص"
}

/** A plan code as the plan's name; an unknown code is shown as it is, none as a dash. */
fun planName(code: String): String = when (code) {
    "SILVER" -> "نقره‌ای"
    "GOLD" -> "طلایی"
    "DIAMOND" -> "الماس"
    "" -> "—"
    else -> code
}

/** A byte count in GB (binary), or in MB below one GB. */
fun dataSize(bytes: Long): String {
    val gigabytes = bytes / (1L shl 30).toDouble()
    return if (gigabytes >= 1) "%.1f GB".format(Locale.US, gigabytes) else "%d MB".format(Locale.US, bytes shr 20)
}

/** The bytes left under [key]; an overdrawn figure reads as none left. */
fun JSONObject.remaining(key: String): Long = optLong(key).coerceAtLeast(0)

/** The expiry date of [seconds] with the whole days left until it. */
fun expiry(seconds: Long): String {
    val days = ((seconds - System.currentTimeMillis() / 1000) / 86_400).coerceAtLeast(0)
    return "${jalaliDate(seconds)} · ${persianDigits(days.toString())} روز"
}

/** A country code as its Persian name; a code the platform does not know stays as it is. */
fun countryName(code: String): String =
    Locale("", code).getDisplayCountry(Locale("fa")).takeIf { it.isNotBlank() && it != code } ?: code

/** A speed in bytes per second as KB/s or MB/s. */
fun rate(bytesPerSecond: Long): String =
    if (bytesPerSecond >= 1L shl 20) "%.1f MB/s".format(Locale.US, bytesPerSecond / (1L shl 20).toDouble())
    else "%.1f KB/s".format(Locale.US, bytesPerSecond / 1024.0)
