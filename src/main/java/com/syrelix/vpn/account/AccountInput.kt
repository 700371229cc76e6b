package com.syrelix.vpn.account

// Converts any decimal digits (Persian and Arabic-Indic included) to ASCII,
// drops all other characters and keeps at most maximum digits.
fun asciiDigits(value: String, maximum: Int): String =
    value.mapNotNull { Character.digit(it, 10).takeIf { digit -> digit >= 0 }?.digitToChar() }
        .take(maximum)
        .joinToString("")

/** The digits of a server amount, as ASCII; for example "1,900,000" gives "1900000". */
fun String.justDigits(): String = asciiDigits(this, length)

/** A receipt reference without spaces and with ASCII digits, ready for the format check. */
fun normalizeReceipt(value: String): String = value.filterNot { it.isWhitespace() }
    .map { Character.digit(it, 10).takeIf { digit -> digit >= 0 }?.digitToChar() ?: it }
    .joinToString("")
