package com.syrelix.vpn.data

/** When the TLS ClientHello is fragmented (see intel/FragmentPolicy). */
enum class FragmentMode { OFF, AUTO, ALWAYS, AGGRESSIVE }
