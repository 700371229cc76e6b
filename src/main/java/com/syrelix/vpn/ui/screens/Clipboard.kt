/*
 * Reads the system clipboard's first item as a string.
 */
package com.syrelix.vpn.ui.screens

import android.content.ClipboardManager
import android.content.Context

/** The clipboard's first item as text, or null when the clipboard is empty or holds no text. */
fun Context.readClipboard(): String? {
    val clip = getSystemService(ClipboardManager::class.java)?.primaryClip ?: return null
    if (clip.itemCount == 0) return null
    // coerceToText can turn a non-text item such as a URI into text; an empty result becomes null.
    return clip.getItemAt(0).coerceToText(this)?.toString()?.takeIf { it.isNotEmpty() }
}
