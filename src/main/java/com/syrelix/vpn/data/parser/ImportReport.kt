package com.syrelix.vpn.data.parser

import com.syrelix.vpn.data.model.ServerConfig

/** What an import produced: the servers read, and one warning for each entry that was skipped. */
data class ImportReport(val servers: List<ServerConfig>, val warnings: List<String>)
