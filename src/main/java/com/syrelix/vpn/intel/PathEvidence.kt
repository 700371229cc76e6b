package com.syrelix.vpn.intel

import com.syrelix.vpn.net.ProxyHealthProbe

/**
 * The facts [PathDiagnosis] classifies; null means the fact is unknown.
 */
data class PathEvidence(
    /** Whether an upstream network is available. */
    val upstreamAvailable: Boolean? = null,
    /** Engine rejection message, if the config never loaded. */
    val configProblem: String? = null,
    /** Failure message from the engine. */
    val coreError: String? = null,
    /** Phase facts of a path check. */
    val dnsResolved: Boolean? = null,
    val tcpReachable: Boolean? = null,
    /** Verdict of the proxy health probe, when it ran. */
    val probe: ProxyHealthProbe.Verdict? = null,
)
