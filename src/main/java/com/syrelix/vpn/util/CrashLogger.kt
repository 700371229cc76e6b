/*
 * Saves uncaught-exception traces to one file in app storage; read returns them and clear deletes
 * them. install must run before any crash it is meant to record.
 */
package com.syrelix.vpn.util

import android.content.Context
import java.io.File
import java.util.Date

/** Writes each uncaught exception's stack trace to a file in filesDir, for the diagnostics screen. */
object CrashLogger {
    private const val FILE = "crash.log"
    private const val MAX_BYTES = 64 * 1024

    /** Chains in front of the current default handler, which still runs after the trace is saved. */
    fun install(context: Context) {
        // The handler captures only this File, so it keeps no Context alive.
        val file = file(context)
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching {
                // The oldest traces go once the file grows past MAX_BYTES.
                if (file.length() > MAX_BYTES) file.delete()
                file.appendText("--- ${Date()} [${thread.name}]\n${error.stackTraceToString()}\n")
            }
            // This runs even when writing the trace failed, because runCatching swallows any I/O
            // error.
            previous?.uncaughtException(thread, error)
        }
    }

    /** The saved traces, oldest first; empty when there are none. */
    fun read(context: Context): String = file(context).takeIf { it.exists() }?.readText() ?: ""

    fun clear(context: Context) {
        // Deleting a file that doesn't exist does nothing, so clearing twice does no harm.
        file(context).delete()
    }

    private fun file(context: Context) = File(context.applicationContext.filesDir, FILE)
}
