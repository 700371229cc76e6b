/*
 * Holds one immutable snapshot of the account screen's state: sign-in and busy flags, email and
 * profile JSON, lists of servers, plans, orders, tickets and messages, and fields for payment,
 * connection switching and device replacement.
 */
package com.syrelix.vpn.account

import org.json.JSONObject

/**
 * Every field has a default, so AccountState() is the signed-out, empty state, and copy() changes
 * only the fields it names.
 */
data class AccountState(
    val signedIn: Boolean = false,
    val busy: Boolean = false,
    val email: String = "",
    val me: JSONObject? = null,
    val servers: List<JSONObject> = emptyList(),
    val plans: List<JSONObject> = emptyList(),
    val orders: List<JSONObject> = emptyList(),
    val tickets: List<JSONObject> = emptyList(),
    val messages: List<JSONObject> = emptyList(),
    val activeTicket: String? = null,
    val payment: JSONObject? = null,
    val error: String? = null,
    val info: String? = null,
    val verificationPending: Boolean = false,
    val connectionBusy: Boolean = false,
    val targetName: String? = null,
    val switchFrom: String? = null,
    val targetNodeId: String? = null,
    val deviceReplacement: Boolean = false,
    val deviceTransferBusy: Boolean = false,
    val gateway: String? = null,
    val pendingOrder: String? = null,
    val replacement: JSONObject? = null,
    val pendingEmail: String = "",
)
