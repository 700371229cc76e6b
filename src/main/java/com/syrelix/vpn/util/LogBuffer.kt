/*
 * Keeps the most recent log lines of this process in memory, shared by all threads through one
 * lock. init writes a start line once, log appends a line, and text takes a snapshot of the whole
 * buffer.
 */
package com.syrelix.vpn.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Bounded in-memory log of timestamped lines (`HH:mm:ss.SSS [tag] message`), oldest dropped
 * first; the Diagnostics screen reads it through [text].
 */
object LogBuffer {
    const val MAX_LINES = 500

    private val lines = ArrayDeque<String>()
    private var started = false

    /** Marks the process start once; later calls do nothing. */
    fun init(ctx: Context) {
        synchronized(lines) {
            // The flag is checked and set under the lock, so when two callers race, only the first
            // one logs the start line.
            if (started) return
            started = true
        }
        log(ctx, "app", "started ${ctx.packageName}")
    }

    fun log(ctx: Context, tag: String, message: String) {
        val stamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())
        synchronized(lines) {
            lines.addLast("$stamp [$tag] $message")
            // Once the buffer holds MAX_LINES, each new line pushes out the oldest; the 501st line
            // drops the first.
            while (lines.size > MAX_LINES) lines.removeFirst()
        }
    }

    /** The buffered lines, oldest first, one per line. */
    fun text(): String = synchronized(lines) { lines.joinToString("\n") }
}
