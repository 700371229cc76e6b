/*
 * Holds the tunnel settings for one connection. from copies them out of Prefs, and toJson and
 * fromJson carry them as a JSON string, with enums stored by constant name. fromJson falls back to
 * the constructor defaults field by field, so a partial or older string still gives a complete
 * value.
 */
package com.syrelix.vpn.core

import com.syrelix.vpn.data.FragmentMode
import com.syrelix.vpn.data.Ipv6Mode
import com.syrelix.vpn.data.Prefs
import org.json.JSONObject

/** The user's settings that shape one tunnel, taken from [Prefs] when a connect starts. */
data class TunnelOptions(
    val remoteDns: String = "https://1.1.1.1/dns-query",
    val dnsBootstrap: String = "1.1.1.1",
    val ipv6Mode: Ipv6Mode = Ipv6Mode.OFF,
    val killSwitch: Boolean = false,
    val fragmentMode: FragmentMode = FragmentMode.AUTO,
    /** uTLS fingerprint for servers that name none. */
    val tlsFingerprint: String = "chrome",
    /** Iranian hosts (intel/IranRuleset) go direct, outside the proxy. */
    val iranDirect: Boolean = true,
    /** QUIC (UDP 443) is dropped so apps fall back to TCP through the proxy. */
    val blockQuic: Boolean = true,
    val muxEnabled: Boolean = false,
    /** 0 is automatic (intel/MtuAdvisor). */
    val mtu: Int = 0,
) {
    /**
     * Enums are written by name, which matches what fromJson searches for, so toJson followed by
     * fromJson gives an equal value.
     */
    fun toJson(): String = JSONObject()
        .put("remoteDns", remoteDns)
        .put("dnsBootstrap", dnsBootstrap)
        .put("ipv6Mode", ipv6Mode.name)
        .put("killSwitch", killSwitch)
        .put("fragmentMode", fragmentMode.name)
        .put("tlsFingerprint", tlsFingerprint)
        .put("iranDirect", iranDirect)
        .put("blockQuic", blockQuic)
        .put("muxEnabled", muxEnabled)
        .put("mtu", mtu)
        .toString()

    companion object {
        // Every field is copied from Prefs, so the defaults above apply only to the no-argument
        // constructor and to fromJson.
        fun from(prefs: Prefs) = TunnelOptions(
            remoteDns = prefs.remoteDns,
            dnsBootstrap = prefs.dnsBootstrap,
            ipv6Mode = prefs.ipv6Mode,
            killSwitch = prefs.killSwitch,
            fragmentMode = prefs.fragmentMode,
            tlsFingerprint = prefs.tlsFingerprint,
            iranDirect = prefs.iranDirect,
            blockQuic = prefs.blockQuic,
            muxEnabled = prefs.muxEnabled,
            mtu = prefs.mtu,
        )

        /** Keys that are missing, or name no constant, keep their defaults. */
        fun fromJson(json: String): TunnelOptions {
            // Input that is not valid JSON throws JSONException here and never reaches the
            // defaults.
            val o = JSONObject(json)
            // Reference for the fallbacks. Example: {"ipv6Mode":"bogus","mtu":1280} gives ipv6Mode
            // OFF and mtu 1280, with every other field at its default.
            val d = TunnelOptions()
            return TunnelOptions(
                remoteDns = o.optString("remoteDns", d.remoteDns),
                dnsBootstrap = o.optString("dnsBootstrap", d.dnsBootstrap),
                ipv6Mode = Ipv6Mode.entries.firstOrNull { it.name == o.optString("ipv6Mode") } ?: d.ipv6Mode,
                killSwitch = o.optBoolean("killSwitch", d.killSwitch),
                fragmentMode = FragmentMode.entries.firstOrNull { it.name == o.optString("fragmentMode") } ?: d.fragmentMode,
                tlsFingerprint = o.optString("tlsFingerprint", d.tlsFingerprint),
                iranDirect = o.optBoolean("iranDirect", d.iranDirect),
                blockQuic = o.optBoolean("blockQuic", d.blockQuic),
                muxEnabled = o.optBoolean("muxEnabled", d.muxEnabled),
                mtu = o.optInt("mtu", d.mtu),
            )
        }
    }
}
