package com.syrelix.vpn.core

import android.util.Base64
import org.json.JSONObject

/** Builds the AmneziaWG UAPI "set" text [AwgCore.start] takes from a lease's `awg` material. */
object AwgConfig {
    /**
     * Each key that is present is copied as is, without checks, and absent keys produce no line.
     */
    private val OBFUSCATION = listOf("jc", "jmin", "jmax", "s1", "s2", "h1", "h2", "h3", "h4")

    /** [privateKey] and the material's `public_key` are base64, as WireGuard keys are given; UAPI wants hex. */
    fun userspace(privateKey: String, material: JSONObject): String = buildString {
        appendLine("private_key=${hex(privateKey)}")
        OBFUSCATION.filter(material::has).forEach { appendLine("$it=${material.get(it)}") }
        // In UAPI, public_key opens a peer section, so all interface keys above must come before
        // it. replace_peers drops any earlier peers.
        appendLine("replace_peers=true")
        appendLine("public_key=${hex(material.getString("public_key"))}")
        appendLine("endpoint=${material.getString("endpoint")}")
        if (material.has("persistent_keepalive")) appendLine("persistent_keepalive_interval=${material.getInt("persistent_keepalive")}")
        appendLine("replace_allowed_ips=true")
        material.optString("allowed_ips", "0.0.0.0/0").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { appendLine("allowed_ip=$it") }
    }

    /**
     * A key that decodes to anything other than 32 bytes fails require with
     * IllegalArgumentException. Each byte, including negative ones, becomes two lowercase hex
     * digits, 64 in all.
     */
    private fun hex(base64: String): String =
        Base64.decode(base64, Base64.DEFAULT).also { require(it.size == 32) { "a key is 32 bytes" } }
            .joinToString("") { "%02x".format(it) }
}
