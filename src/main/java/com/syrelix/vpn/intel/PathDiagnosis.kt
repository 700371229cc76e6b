package com.syrelix.vpn.intel

import com.syrelix.vpn.net.ProxyHealthProbe
import com.syrelix.vpn.util.FailureCategory

/**
 * Pure, priority-ordered classifier that turns [PathEvidence] into a [PathFault].
 */
object PathDiagnosis {
    /**
     * Branch order is the priority. The first true condition decides, so moving a branch changes
     * results for evidence with several facts set.
     */
    fun classify(e: PathEvidence): PathFault = when {
        // No network beats everything.
        e.upstreamAvailable == false -> PathFault.NO_NETWORK

        // A config the engine rejected is a local, deterministic failure.
        e.configProblem != null -> PathFault.UNSUPPORTED_CONFIG

        // Phase facts; absent (null) phases are skipped.
        e.dnsResolved == false -> PathFault.DNS_FAILURE
        // Comparing with false lets a null phase fall through to later checks.
        e.tcpReachable == false -> PathFault.TCP_UNREACHABLE

        // A config-type engine error ranks above TLS and AUTH errors.
        FailureCategory.classify(e.coreError) == FailureCategory.CONFIG -> PathFault.UNSUPPORTED_CONFIG

        // A TLS-looking error only counts as a TLS failure when TCP is known to have connected.
        FailureCategory.classify(e.coreError) == FailureCategory.TLS &&
            e.tcpReachable == true -> PathFault.TLS_FAILURE

        // Unlike TLS, an auth error needs no TCP confirmation.
        FailureCategory.classify(e.coreError) == FailureCategory.AUTH -> PathFault.AUTH_REJECTED

        else ->
            when (e.probe) {
                // The probe counts only when no earlier fact or error category decided.
                ProxyHealthProbe.Verdict.LOCAL_PROXY_DOWN -> PathFault.LOCAL_PROXY_DOWN
                // A transport failure is only blamed on the proxy when TCP is known to be reachable.
                ProxyHealthProbe.Verdict.TRANSPORT_FAILED ->
                    if (e.tcpReachable == true) PathFault.PROXY_UNREACHABLE else PathFault.INCONCLUSIVE

                else -> PathFault.INCONCLUSIVE
            }
    }

    /**
     * The [Evidence] a fault yields, or null for faults that are local to the device.
     */
    fun evidenceFor(fault: PathFault): Evidence? = when (fault) {
        // Device-local faults yield no evidence.
        PathFault.NO_NETWORK, PathFault.LOCAL_PROXY_DOWN -> null
        PathFault.UNSUPPORTED_CONFIG,
        PathFault.TCP_UNREACHABLE,
        PathFault.TLS_FAILURE,
        PathFault.AUTH_REJECTED,
        PathFault.PROXY_UNREACHABLE,
        -> Evidence.CONNECT_FAIL
        PathFault.DNS_FAILURE,
        PathFault.INCONCLUSIVE,
        -> Evidence.CONNECT_FAIL_UNCERTAIN
    }

    /**
     * Whether automatic failover could plausibly help with this fault; only a missing network rules it out.
     */
    fun failoverUseful(fault: PathFault): Boolean = when (fault) {
        // LOCAL_PROXY_DOWN still returns true; only NO_NETWORK returns false.
        PathFault.NO_NETWORK -> false
        else -> true
    }
}
