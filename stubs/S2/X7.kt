// Stand-in: ML Kit's BarcodeScanning under its short name; `a()` is getClient().
package S2

object X7 {
    @JvmStatic
    fun a(): n3.a_2 = n3.a_2()
}
