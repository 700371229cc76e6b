package com.syrelix.vpn.vpn

/** The service [VpnServiceRouter] sends AmneziaWG servers to; [StartTunnelJob] carries their path. */
class AwgVpnService : SyrelixVpnService()
