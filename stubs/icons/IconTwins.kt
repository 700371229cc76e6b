// Stand-in: readable twins of the S2 icon caches (Filled.Visibility / Filled.VisibilityOff built once).
package icons

import vector.VectorIcon

object VisibilityIcon {
    @JvmField
    var cached: VectorIcon? = null
}

object VisibilityOffIcon {
    @JvmField
    var cached: VectorIcon? = null
}
