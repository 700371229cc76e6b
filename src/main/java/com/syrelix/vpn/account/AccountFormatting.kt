package com.syrelix.vpn.account

import android.icu.util.Calendar as ICalendar
import android.icu.util.TimeZone
import android.icu.util.ULocale
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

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
