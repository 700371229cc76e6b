/*
 * Checks that pruning the "settings" preferences file drops a key Prefs does not read while values
 * set through Prefs survive; each step builds a new Prefs, so every value read back comes from the
 * file.
 */
package com.syrelix.vpn.data

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    @Test
    fun pruneKeepsSettingsAndDropsUnknownKeys() {
        val ctx = RuntimeEnvironment.getApplication()
        Prefs(ctx).apply { fragmentMode = FragmentMode.AGGRESSIVE; subUpdateHours = 6; lastServerId = "s1" }
        val file = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Written past Prefs, straight into the file, so pruning has exactly one key to remove.
        file.edit().putString("oldKey", "x").apply()
        Prefs(ctx).pruneObsoleteKeys()
        assertFalse(file.contains("oldKey"))
        val prefs = Prefs(ctx)
        assertEquals(listOf(FragmentMode.AGGRESSIVE, 6, "s1"), listOf(prefs.fragmentMode, prefs.subUpdateHours, prefs.lastServerId))
    }
}
