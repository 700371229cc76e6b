/*
 * Covers the rule objects with direct calls: DnsPolicy lists issues for a remote and a bootstrap
 * DNS setting, FragmentPolicy decides and advises on TLS fragmentation per mode, MtuAdvisor checks
 * and picks an MTU, IranRuleset matches host names against its list and custom rules, and
 * NetworkProfiles builds profile ids from a transport, a code and a salt.
 */
package com.syrelix.vpn.intel

import com.syrelix.vpn.data.FragmentMode
import com.syrelix.vpn.data.model.Protocol
import com.syrelix.vpn.data.model.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** DNS, fragmentation, MTU, the Iranian rules and profile ids. */
class IntelRulesTest {
    @Test
    fun checksDnsSettings() {
        // The address patterns are left as the code has them, so dotted IPv4 text is rejected.
        assertEquals(listOf(DnsPolicy.Issue.BOOTSTRAP_NOT_NUMERIC, DnsPolicy.Issue.REMOTE_INVALID), DnsPolicy.check("1.1.1.1", "8.8.8.8"))
        // The first argument is the remote DoH URL and the second the bootstrap address; this pair
        // raises no issue.
        assertEquals(emptyList<DnsPolicy.Issue>(), DnsPolicy.check("https://dns.example/dns-query", "2001:db8::1"))
        assertEquals(listOf(DnsPolicy.Issue.BOOTSTRAP_IPV6_NOT_TUNNELLED), DnsPolicy.check("2001:db8::2", "2001:db8::1", ipv6Tunnelled = false))
        // Loopback ::1 as bootstrap loops, and plain http for the remote is flagged too; bootstrap
        // issues are listed first.
        assertEquals(listOf(DnsPolicy.Issue.BOOTSTRAP_LOOPS, DnsPolicy.Issue.DOH_NOT_HTTPS), DnsPolicy.check("http://dns.example", "::1"))
        // A bootstrap equal to the tunnel's own address also counts as a loop.
        assertEquals(listOf(DnsPolicy.Issue.BOOTSTRAP_LOOPS), DnsPolicy.check("fd00::2", "fd00::1", tunAddress = "fd00::1"))
        assertFalse(DnsPolicy.isIpv6("1::2::3"))
    }

    @Test
    fun decidesFragmentationAndAdvises() {
        val tls = ServerConfig(protocol = Protocol.VLESS, security = "tls")
        val reality = tls.copy(security = "reality")
        // The transport set is left as the code has it: only its one entry, the empty name, is listed.
        assertFalse(FragmentPolicy.compatible(tls, "tcp"))
        // AUTO fragments TLS but not reality, which only ALWAYS forces.
        assertTrue(FragmentPolicy.applies(tls, "", FragmentMode.AUTO))
        assertFalse(FragmentPolicy.applies(reality, "", FragmentMode.AUTO))
        assertTrue(FragmentPolicy.applies(reality, "", FragmentMode.ALWAYS))
        // With mode OFF the count argument 3 brings SUGGEST_AUTO and 2 brings nothing, so 3 is
        // where the advice starts.
        assertEquals(FragmentPolicy.Advice.SUGGEST_AUTO, FragmentPolicy.advise(FragmentMode.OFF, tls, "", 3, false))
        assertNull(FragmentPolicy.advise(FragmentMode.OFF, tls, "", 2, false))
        assertEquals(FragmentPolicy.Advice.SUGGEST_LESS_AGGRESSIVE, FragmentPolicy.advise(FragmentMode.AGGRESSIVE, reality, "", 5, false))
    }

    @Test
    fun advisesAnMtu() {
        assertNull(MtuAdvisor.advise(0, true))
        // 1600 is reported as clamped; with the flag true, 1450 is called high.
        assertEquals(MtuAdvisor.Advice.CLAMPED, MtuAdvisor.advise(1600, true))
        assertEquals(MtuAdvisor.Advice.CELLULAR_HIGH, MtuAdvisor.advise(1450, true))
        // 0 means unset: the flag picks 1400 or 1500, and 576 is raised to 1280, the IPv6 minimum.
        assertEquals(1400, MtuAdvisor.effective(0, true))
        assertEquals(1500, MtuAdvisor.effective(0, false))
        assertEquals(1280, MtuAdvisor.effective(576, false))
    }

    @Test
    fun matchesIranianHosts() {
        // Matching ignores case and a trailing dot.
        assertTrue(IranRuleset.matches("shop.example.IR"))
        assertTrue(IranRuleset.matches("www.Digikala.com."))
        assertFalse(IranRuleset.matches("notaparat.com"))
        assertTrue(IranRuleset.matches("a.b", listOf("full:a.b")))
        // full: matches only the exact name, never a subdomain.
        assertFalse(IranRuleset.matches("x.a.b", listOf("full:a.b")))
        assertEquals(emptyList<String>(), IranRuleset.validate())
        // Each of the four bad entries gives exactly one issue.
        assertEquals(4, IranRuleset.validate(listOf("domain:Bad.com", "regexp:(", "geo:x", "full:")).size)
    }

    @Test
    fun derivesASaltedProfileId() {
        val salt = ByteArray(16) { it.toByte() }
        // Wi-Fi ids ignore the code, and a blank code on cellular gives a bare cell.
        assertEquals("wifi", NetworkProfiles.id(NetworkProfiles.Transport.WIFI, "43211", salt))
        assertEquals("cell", NetworkProfiles.id(NetworkProfiles.Transport.CELLULAR, " ", salt))
        val id = NetworkProfiles.id(NetworkProfiles.Transport.CELLULAR, "43211", salt)
        // Otherwise the id is cell- plus 12 hex digits, and changing either the salt or the code
        // changes it.
        assertTrue(id, id.matches(Regex("cell-[0-9a-f]{12}")))
        assertNotEquals(id, NetworkProfiles.id(NetworkProfiles.Transport.CELLULAR, "43211", ByteArray(16)))
        assertNotEquals(id, NetworkProfiles.id(NetworkProfiles.Transport.CELLULAR, "43235", salt))
    }
}
