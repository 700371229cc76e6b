/*
 * Converts a ServerConfig to a flat JSON object and back, one key per field named after the field,
 * so both methods must list the same keys. Decoding tolerates missing or mistyped fields by
 * falling back to defaults, while text that is not a JSON object makes it throw.
 */
package com.syrelix.vpn.core

import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import org.json.JSONObject

/** JSON codec for [ServerConfig]. */
object ServerCodec {
    fun toJson(s: ServerConfig): String = JSONObject().apply {
        put("id", s.id)
        put("name", s.name)
        // The protocol is stored by enum constant name, which fromJson reads back with valueOf.
        put("protocol", s.protocol.name)
        put("address", s.address)
        put("port", s.port)
        put("uuid", s.uuid)
        put("alterId", s.alterId)
        put("encryption", s.encryption)
        put("password", s.password)
        put("method", s.method)
        put("network", s.network)
        put("security", s.security)
        put("sni", s.sni)
        put("host", s.host)
        put("path", s.path)
        put("serviceName", s.serviceName)
        put("mode", s.mode)
        put("flow", s.flow)
        put("alpn", s.alpn)
        put("fingerprint", s.fingerprint)
        put("publicKey", s.publicKey)
        put("shortId", s.shortId)
        put("spiderX", s.spiderX)
        put("mldsa65Verify", s.mldsa65Verify)
        put("extra", s.extra)
        put("group", s.group)
        put("favorite", s.favorite)
        // A null ping is written as JSON null rather than omitted, and fromJson reads both a JSON
        // null and a missing key as null.
        put("pingMs", s.pingMs ?: JSONObject.NULL)
        put("latencyTested", s.latencyTested)
        put("rawUri", s.rawUri)
    }.toString()

    fun fromJson(json: String): ServerConfig {
        val value = JSONObject(json)
        // Absent keys fall back per field: strings to empty, port and alterId to 0, network to
        // tcp, security to none, favorite to false; pingMs is null when absent or JSON null, and
        // latencyTested, when absent, defaults to whether pingMs held a value, so {"pingMs":42}
        // decodes as tested.
        return ServerConfig(
            id = value.optString("id"),
            name = value.optString("name"),
            protocol = runCatching {
                // A missing or unrecognized protocol name makes valueOf throw, which runCatching
                // turns into UNKNOWN.
                Protocol.valueOf(value.optString("protocol"))
            }.getOrDefault(Protocol.UNKNOWN),
            address = value.optString("address"),
            port = value.optInt("port"),
            uuid = value.optString("uuid"),
            alterId = value.optInt("alterId", 0),
            encryption = value.optString("encryption"),
            password = value.optString("password"),
            method = value.optString("method"),
            network = value.optString("network", "tcp"),
            security = value.optString("security", "none"),
            sni = value.optString("sni"),
            host = value.optString("host"),
            path = value.optString("path"),
            serviceName = value.optString("serviceName"),
            mode = value.optString("mode"),
            flow = value.optString("flow"),
            alpn = value.optString("alpn"),
            fingerprint = value.optString("fingerprint"),
            publicKey = value.optString("publicKey"),
            shortId = value.optString("shortId"),
            spiderX = value.optString("spiderX"),
            mldsa65Verify = value.optString("mldsa65Verify"),
            extra = value.optString("extra"),
            group = value.optString("group"),
            favorite = value.optBoolean("favorite"),
            pingMs = if (value.isNull("pingMs")) null else value.optInt("pingMs"),
            latencyTested = value.optBoolean("latencyTested", !value.isNull("pingMs")),
            rawUri = value.optString("rawUri"),
        )
    }
}
