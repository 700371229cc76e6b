// Stand-in: the material-icons classes under their short names. The caches (`a`) hold an icon the
// compiled code builds once (names in comments); the getters (`a()`) give the icon of that name (the names
// follow the icons' order and where they are used).
package S2

import P0.f_2
import androidx.compose.material.icons.Icons

/** Cache of Filled.CalendarMonth. */
object b7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.Search. */
object D7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.Send. */
object H7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.Share. */
object J7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.DataUsage. */
object j7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.Sort. */
object L7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.Speed. */
object M7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.FolderOpen. */
object n7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.Image. */
object p7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.LockOpen. */
object t7 {
    @JvmField
    var a: f_2? = null
}

/** Cache of Filled.ArrowForward. */
object X6 {
    @JvmField
    var a: f_2? = null
}

object C7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.Refresh")
}

object d7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.CheckCircle")
}

object g7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.Clear")
}

object I7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.Settings")
}

object K7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.Shield")
}

object l7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.Diamond")
}

object N7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.Star")
}

object O7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.SupportAgent")
}

object s7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.Lock")
}

object T7 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.StarBorder")
}

object V6 {
    @JvmStatic
    fun a(): f_2 = Icons.named("Filled.Add")
}
