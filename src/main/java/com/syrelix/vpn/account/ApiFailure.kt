package com.syrelix.vpn.account

/**
 * An exception carrying an API error code, which is also its message, and a status.
 */
class ApiFailure(val code: String, val status: Int) : Exception(code)
