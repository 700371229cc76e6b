// Stand-in: Compose's FontWeight under its short name (androidx FontWeight is an alias of it). The short
// fields S, U, Q are read as Bold, SemiBold and Medium (their meaning is not in the code).
package p1

/**
 * Any Int is accepted here, whereas Compose's FontWeight requires a weight in 1..1000.
 */
class z_2(val weight: Int) : Comparable<z_2> {
    override fun compareTo(other: z_2) = weight.compareTo(other.weight)
    override fun equals(other: Any?) = other is z_2 && other.weight == weight
    override fun hashCode() = weight
    override fun toString() = "FontWeight($weight)"

    companion object {
        val Thin = z_2(100)
        val ExtraLight = z_2(200)
        val Light = z_2(300)
        val Normal = z_2(400)
        val Medium = z_2(500)
        val SemiBold = z_2(600)
        val Bold = z_2(700)
        val ExtraBold = z_2(800)
        val Black = z_2(900)

        @JvmField
        val S: z_2 = Bold

        @JvmField
        val U: z_2 = SemiBold

        @JvmField
        val Q: z_2 = Medium
    }
}
