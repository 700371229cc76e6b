/*
 * Checks OutboundTrafficStats.parse: only proxy samples with valid non-negative counts are summed,
 * so uplink is 100 + 20 = 120, and a sum past Long.MAX_VALUE saturates.
 */
package com.syrelix.vpn.core

import org.junit.Assert.assertEquals
import org.junit.Test

class OutboundTrafficStatsTest {
    @Test
    fun readsUplinkAndDownlinkSkippingBadSamples() {
        val text = "proxy,uplink,100;proxy,downlink,250;direct,uplink,9;proxy,uplink,-5;proxy,downlink,x;proxy,uplink,20"
        assertEquals(120L to 250L, OutboundTrafficStats.parse(text))
        assertEquals(Long.MAX_VALUE to 0L, OutboundTrafficStats.parse("proxy,uplink,${Long.MAX_VALUE};proxy,uplink,1"))
    }
}
