// Stand-in: readable twin of T2.I2_2 (`Int.sp` as a packed Long).
package units

object TextSizes {
    @JvmStatic
    fun sp(value: Int): Long = T2.I2_2.b(value)
}
