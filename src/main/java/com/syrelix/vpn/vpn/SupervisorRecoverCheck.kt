package com.syrelix.vpn.vpn

/** بازیابی supervisor: اگر نسل جاری است و TUN برقرار است، آخرین اتصال دوباره تلاش شود. */
internal class SupervisorRecoverCheck(
    private val s: SyrelixVpnService,
    private val generation: Long,
) {
    fun run(): Boolean {
        // This returns false when the generation is stale or no TUN exists. true means a retry was
        // requested.
        if (!s.native_.isCurrent(generation) || s.tun == null) return false
        s.retryLastConnection()
        return true
    }
}
