// Stand-in: Compose's vector icons under their short names: f_2 = ImageVector (androidx ImageVector is an
// alias), e_2 = ImageVector.Builder, g_2 = PathBuilder, path nodes. An icon is kept by its name with its
// path nodes as data; nothing is drawn.
package P0

/** ImageVector. */
class f_2(
    val name: String,
    val defaultWidth: Float = 24f,
    val defaultHeight: Float = 24f,
    val viewportWidth: Float = 24f,
    val viewportHeight: Float = 24f,
    /** Each path: its nodes and its fill. */
    val paths: List<Pair<List<Any?>, Any?>> = emptyList(),
) {
    override fun toString() = name
}

/** ImageVector.Builder; `mask` is the compiled default-argument mask, unused. */
class e_2(
    val name: String = "",
    val defaultWidth: Float,
    val defaultHeight: Float,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val tintColor: Long = 0L,
    val tintBlendMode: Int = 0,
    val autoMirror: Boolean = false,
    @Suppress("UNUSED_PARAMETER") mask: Int = 0,
) {
    private val paths = mutableListOf<Pair<List<Any?>, Any?>>()

    /** build */
    fun b(): f_2 = f_2(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, paths.toList())

    /**
     * Can run more than once, and drops tintColor, tintBlendMode and autoMirror. Compose's Builder
     * throws when it is reused and keeps those settings on the icon.
     */
    fun build(): f_2 = b()

    companion object {
        /** addPath */
        @JvmStatic
        fun a(builder: e_2, pathData: List<*>, fill: Any?): e_2 {
            builder.paths += pathData.toList() to fill
            return builder
        }

        @JvmStatic
        fun addPath(builder: e_2, pathData: List<*>, fill: Any?): e_2 = a(builder, pathData, fill)
    }
}

/** PathBuilder: each call appends its node to `c`. */
class g_2(@Suppress("UNUSED_PARAMETER") capacity: Int = 0, @Suppress("UNUSED_PARAMETER") flag: Boolean = false) {
    @JvmField
    val c: MutableList<Any> = ArrayList()

    val nodes: MutableList<Any> get() = c

    /**
     * Curves, arcs and horizontal or vertical lines become PathOp records holding a name and its
     * arguments. Compose's PathBuilder appends typed PathNode objects such as PathNode.CurveTo
     * instead.
     */
    private fun op(name: String, vararg args: Any) { c.add(PathOp(name, args.toList())) }

    fun k(x: Float, y: Float) { c.add(o_2(x, y)) }
    fun i(x: Float, y: Float) { c.add(n_2(x, y)) }
    fun j(dx: Float, dy: Float) { c.add(v(dx, dy)) }
    fun g(x: Float) = op("horizontalLineTo", x)
    fun h(dx: Float) = op("horizontalLineToRelative", dx)
    fun q(y: Float) = op("verticalLineTo", y)
    fun r(dy: Float) = op("verticalLineToRelative", dy)
    fun d(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = op("curveTo", x1, y1, x2, y2, x3, y3)
    fun e(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        op("curveToRelative", dx1, dy1, dx2, dy2, dx3, dy3)
    fun n(x1: Float, y1: Float, x2: Float, y2: Float) = op("reflectiveCurveTo", x1, y1, x2, y2)
    fun o(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = op("reflectiveCurveToRelative", dx1, dy1, dx2, dy2)
    fun a(rx: Float, ry: Float, flag: Boolean, dx: Float, dy: Float) = op("arcToRelative", rx, ry, flag, dx, dy)
    fun b() { c.add(k_2.c) }

    fun moveTo(x: Float, y: Float) = k(x, y)
    fun lineTo(x: Float, y: Float) = i(x, y)
    fun lineToRelative(dx: Float, dy: Float) = j(dx, dy)
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = d(x1, y1, x2, y2, x3, y3)
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        e(dx1, dy1, dx2, dy2, dx3, dy3)
    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = o(dx1, dy1, dx2, dy2)
    fun close() = b()
}

/** A path node other than the named ones below. */
data class PathOp(val name: String, val args: List<Any>)

/** PathNode.ArcTo */
data class j_2(
    val horizontalEllipseRadius: Float,
    val verticalEllipseRadius: Float,
    val theta: Float,
    val isMoreThanHalf: Boolean,
    val isPositiveArc: Boolean,
    val arcStartX: Float,
    val arcStartY: Float,
)

/** PathNode.LineTo */
data class n_2(val x: Float, val y: Float)

/** PathNode.MoveTo */
data class o_2(val x: Float, val y: Float)

/** PathNode.RelativeLineTo */
data class v(val dx: Float, val dy: Float)

/** PathNode.Close */
object k_2 {
    @JvmField
    val c: Any = this

    override fun toString() = "Close"
}
