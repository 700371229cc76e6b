/*
 * Exposes each setting as a typed property backed by one private SharedPreferences file. A small
 * delegate factory builds each property's delegate, which reads and writes the key equal to the
 * property's own name. The set of those names, found by reflection, is what pruneObsoleteKeys,
 * values and replaceValues work from, so backups and cleanup follow the property list without a
 * separate key table. Renaming a property therefore moves it to a new key, and the old value is
 * deleted at the next prune.
 */
package com.syrelix.vpn.data

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The user's settings, one SharedPreferences file; each property is stored under its own name. */
class Prefs(context: Context) {
    /**
     * Private mode; the file name comes from the companion's FILE.
     */
    private val sp: SharedPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    var themeMode: String by string("SYSTEM")
    var dynamicColor: Boolean by bool(false)

    // The bootstrap default is one that DnsPolicy accepts as a literal address.
    var remoteDns: String by string("https://cloudflare-dns.com/dns-query")
    var dnsBootstrap: String by string("2606:4700:4700::1111")

    var fragmentMode: FragmentMode by enum(FragmentMode.AUTO)
    var tlsFingerprint: String by string("chrome")
    var iranDirect: Boolean by bool(true)
    var blockQuic: Boolean by bool(true)
    var muxEnabled: Boolean by bool(false)
    var ipv6Mode: Ipv6Mode by enum(Ipv6Mode.OFF)
    var killSwitch: Boolean by bool(false)
    /** The tunnel's MTU; 0 is automatic (intel/MtuAdvisor). */
    var mtu: Int by int(0)

    var cloudflareScan: Boolean by bool(false)
    var autoFailover: Boolean by bool(true)
    var failoverRetries: Int by int(3)

    var autoConnectOnOpen: Boolean by bool(false)
    var connectOnBoot: Boolean by bool(false)
    var wifiAction: NetworkAction by enum(NetworkAction.NONE)
    var mobileAction: NetworkAction by enum(NetworkAction.NONE)

    var showServerInNotification: Boolean by bool(true)
    var showSpeedInNotification: Boolean by bool(true)

    var subAutoUpdate: Boolean by bool(true)
    var subUpdateHours: Int by int(24)

    /** Per-app routing: true sends the chosen apps around the VPN, false sends only them through it. */
    var perAppBypass: Boolean by bool(true)
    /** Package names of the apps chosen for per-app routing; empty when none is chosen. */
    var perAppPackages: Set<String> by stringSet()

    /** Id of the server last chosen; null before the first choice. */
    var lastServerId: String? by nullableString()

    /** Removes every stored key that no property above reads any more. */
    fun pruneObsoleteKeys() {
        // For example, a leftover key with no matching property is in sp.all but not in KEYS, so
        // it is removed.
        val obsolete = sp.all.keys - KEYS
        if (obsolete.isNotEmpty()) sp.edit().apply { obsolete.forEach { remove(it) } }.apply()
    }

    /** The stored settings by name, for a backup. */
    fun values(): Map<String, Any?> = sp.all.filterKeys { it in KEYS }

    /** Replaces every stored setting by [values] (as [values] gives them); unknown names are left out. */
    fun replaceValues(values: Map<String, Any?>) {
        // clear runs first, so a setting missing from values returns to its default. commit writes
        // synchronously, so the file is updated before the caller goes on.
        sp.edit().clear().apply {
            // Lists, such as JSON arrays from a backup, are stored as string sets. Values of any
            // other type, such as Long or Double, match no branch and are dropped.
            for ((k, v) in values) if (k in KEYS) when (v) {
                is Boolean -> putBoolean(k, v)
                is Int -> putInt(k, v)
                is String -> putString(k, v)
                is Collection<*> -> putStringSet(k, v.map { it.toString() }.toSet())
            }
        }.commit()
    }

    /**
     * Each helper pairs a typed read with a typed write; a missing key reads as the given default.
     */
    private fun string(def: String) = pref({ getString(it, def) ?: def }) { k, v: String -> putString(k, v) }
    private fun nullableString() = pref({ getString(it, null) }) { k, v: String? -> putString(k, v) }
    private fun bool(def: Boolean) = pref({ getBoolean(it, def) }) { k, v: Boolean -> putBoolean(k, v) }
    /**
     * toSet copies the set read from SharedPreferences, so callers never hold that instance; a
     * missing key reads as an empty set.
     */
    private fun stringSet() = pref({ getStringSet(it, null).orEmpty().toSet() }) { k, v: Set<String> -> putStringSet(k, v) }
    private fun int(def: Int) = pref({ getInt(it, def) }) { k, v: Int -> putInt(k, v) }

    /** Stored by constant name; a name matching no constant reads as [def]. */
    private inline fun <reified E : Enum<E>> enum(def: E) = pref(
        { k -> getString(k, null)?.let { n -> enumValues<E>().firstOrNull { it.name == n } } ?: def },
    ) { k, v: E -> putString(k, v.name) }

    private fun <T> pref(
        read: SharedPreferences.(String) -> T,
        write: SharedPreferences.Editor.(String, T) -> Unit,
    ) = object : ReadWriteProperty<Prefs, T> {
        // property.name is the key, so a property's stored key and its KEYS entry always come from
        // the same name.
        override fun getValue(thisRef: Prefs, property: KProperty<*>): T = sp.read(property.name)
        // apply saves in the background, unlike the commit in replaceValues.
        override fun setValue(thisRef: Prefs, property: KProperty<*>, value: T) =
            sp.edit().apply { write(property.name, value) }.apply()
    }

    private companion object {
        const val FILE = "settings"
        /** The stored keys: every delegated property keeps its delegate in a field `<name>$delegate`. */
        val KEYS: Set<String> = Prefs::class.java.declaredFields
            .map { it.name }.filter { it.endsWith("\$delegate") }.map { it.removeSuffix("\$delegate") }.toSet()
    }
}
