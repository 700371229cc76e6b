package com.syrelix.vpn.account

// Converts any decimal digits (Persian and Arabic-Indic included) to ASCII,
// drops all other characters and keeps at most maximum digits.
fun asciiDigits(value: String, maximum: Int): String =
    value.mapNotNull { Character.digit(it, 10).takeIf { digit -> digit >= 0 }?.digitToChar() }
        .take(maximum)
        .joinToString("")
