// Stand-in: ML Kit's Barcode under its short name; `a.K()` is its raw value (null when the code holds no text).
package p3

class a_2(rawValue: String?) {
    val a = Source(rawValue)

    class Source(private val rawValue: String?) {
        fun K(): String? = rawValue
    }
}
