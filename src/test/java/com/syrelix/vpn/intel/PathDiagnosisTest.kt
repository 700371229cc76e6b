/*
 * Checks the order in which PathDiagnosis.classify weighs evidence, and the two lookups that say
 * whether a fault yields evidence about the server and whether switching servers can help.
 */
package com.syrelix.vpn.intel

import com.syrelix.vpn.net.ProxyHealthProbe.Verdict
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PathDiagnosisTest {
    private fun classify(e: PathEvidence) = PathDiagnosis.classify(e)

    @Test
    fun earlierFactsOutrankLaterOnes() {
        // Network down outranks every other field.
        assertEquals(PathFault.NO_NETWORK, classify(PathEvidence(false, "bad", "tls", false, false)))
        assertEquals(PathFault.UNSUPPORTED_CONFIG, classify(PathEvidence(true, "bad", dnsResolved = false)))
        // A failed DNS lookup outranks the unreachable port.
        assertEquals(PathFault.DNS_FAILURE, classify(PathEvidence(true, dnsResolved = false, tcpReachable = false)))
        // An unreachable port outranks the core's auth error, while with the port not known to be
        // down the same error beats a LOCAL_PROXY_DOWN probe.
        assertEquals(PathFault.TCP_UNREACHABLE, classify(PathEvidence(coreError = "invalid user", tcpReachable = false)))
        assertEquals(PathFault.UNSUPPORTED_CONFIG, classify(PathEvidence(coreError = "failed to load config")))
        assertEquals(PathFault.AUTH_REJECTED, classify(PathEvidence(coreError = "invalid user", probe = Verdict.LOCAL_PROXY_DOWN)))
    }

    @Test
    fun tlsAndTransportNeedAReachablePort() {
        // TLS text alone stays INCONCLUSIVE; it becomes TLS_FAILURE only with tcpReachable true,
        // and a failed transport probe follows the same rule.
        assertEquals(PathFault.INCONCLUSIVE, classify(PathEvidence(coreError = "x509: certificate signed by unknown authority")))
        assertEquals(PathFault.TLS_FAILURE, classify(PathEvidence(coreError = "x509: certificate", tcpReachable = true)))
        assertEquals(PathFault.INCONCLUSIVE, classify(PathEvidence(probe = Verdict.TRANSPORT_FAILED)))
        assertEquals(PathFault.PROXY_UNREACHABLE, classify(PathEvidence(tcpReachable = true, probe = Verdict.TRANSPORT_FAILED)))
        assertEquals(PathFault.LOCAL_PROXY_DOWN, classify(PathEvidence(probe = Verdict.LOCAL_PROXY_DOWN)))
    }

    @Test
    fun localFaultsCarryNoEvidenceAndOnlyNoNetworkRulesOutFailover() {
        // A local fault maps to no evidence at all, while a DNS failure maps to uncertain
        // connect-failure evidence.
        assertNull(PathDiagnosis.evidenceFor(PathFault.LOCAL_PROXY_DOWN))
        assertEquals(Evidence.CONNECT_FAIL_UNCERTAIN, PathDiagnosis.evidenceFor(PathFault.DNS_FAILURE))
        // Of the faults tried, only NO_NETWORK makes failover pointless.
        assertFalse(PathDiagnosis.failoverUseful(PathFault.NO_NETWORK))
        assertTrue(PathDiagnosis.failoverUseful(PathFault.LOCAL_PROXY_DOWN))
    }
}
