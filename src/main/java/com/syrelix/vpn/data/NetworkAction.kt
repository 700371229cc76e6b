package com.syrelix.vpn.data

/** What the app does when the device joins a network of one kind (Wi-Fi or mobile data). */
enum class NetworkAction { NONE, CONNECT, DISCONNECT }
