package com.syrelix.vpn.intel

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object NetworkProfiles {

    /** The transport class of the active network. */
    enum class Transport(val tag: String) {
        WIFI("wifi"),
        CELLULAR("cell"),
        ETHERNET("eth"),
        OTHER("other"),
    }

    const val UNKNOWN = "unknown"

    /**
     * Stable profile id: `<transport>-<hmac>` where the hmac covers the transport tag and the
     * operator code. Non-cellular networks ignore the operator. A null/blank operator on
     * cellular yields the bare transport tag.
     */
    fun id(transport: Transport, operatorCode: String?, salt: ByteArray): String {
        val operator = operatorCode?.trim().orEmpty()
        // Returns before the salt is used, so non-cellular ids are the same for every salt.
        if (operator.isEmpty() || transport != Transport.CELLULAR) return transport.tag
        val mac = Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(salt, "HmacSHA256"))
        }.doFinal("${transport.tag}:$operator".toByteArray())
        // %x prints a negative Byte as its unsigned value, so each byte is exactly two lowercase
        // hex digits.
        val digest = mac.joinToString("") { "%02x".format(it) }
        // 12 hex digits keep 48 of the 256 HMAC bits, giving "cell-" plus 12 hex digits.
        return "${transport.tag}-${digest.take(12)}"
    }
}
