// Stand-in: Material icons. An icon is kept by its name ("Filled.Check"); one instance a name.
package androidx.compose.material.icons

import androidx.compose.ui.graphics.vector.ImageVector

object Icons {
    private val byName = HashMap<String, ImageVector>()

    /** The icon of this name (e.g. "Filled.Check"), made once. */
    @JvmStatic
    fun named(name: String): ImageVector = synchronized(byName) { byName.getOrPut(name) { ImageVector(name) } }

    object Filled
    object Rounded
    object Outlined

    val Default = Filled
}
