package com.syrelix.vpn.intel

/**
 * The events that move a (profile, server) quality record, each with the weight it adds to
 * the record's successes and failures.
 */
enum class Evidence(val successWeight: Double, val failureWeight: Double) {
    /** A successful connect. */
    CONNECT_OK(1.0, 0.0),

    /** A failed connect. */
    CONNECT_FAIL(0.0, 1.0),

    /** A failed connect whose cause is uncertain — recorded at half weight. */
    CONNECT_FAIL_UNCERTAIN(0.0, 0.5),

    /** A successful probe. */
    PROBE_OK(0.5, 0.0),

    /** A failed probe. */
    PROBE_FAIL(0.0, 0.5),

    /** A failed reachability check. */
    REACH_FAIL(0.0, 0.25),

    /** A dropped connection. */
    DROPPED(0.0, 0.5),
}
