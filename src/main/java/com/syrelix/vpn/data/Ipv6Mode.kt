package com.syrelix.vpn.data

/** Whether IPv6 is carried through the tunnel or kept off it. */
enum class Ipv6Mode { OFF, TUNNEL }
