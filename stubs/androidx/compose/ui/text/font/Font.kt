// Stand-in: Compose's fonts as plain values: FontWeight is the short-named p1.z_2; a Font is its resource id
// and weight; nothing is loaded.
package androidx.compose.ui.text.font

typealias FontWeight = p1.z_2

data class Font(val resId: Int, val weight: FontWeight = FontWeight.Normal)

class FontFamily(val fonts: List<Font>) {
    constructor(vararg fonts: Font) : this(fonts.toList())

    companion object {
        // Compose maps these to system fonts; here each holds no fonts.
        val Default = FontFamily(emptyList())
        val SansSerif = FontFamily(emptyList())
        val Monospace = FontFamily(emptyList())
    }
}

@JvmInline
value class FontSynthesis(val value: Int) {
    companion object {
        val None = FontSynthesis(0)
        val All = FontSynthesis(3)
    }
}

@JvmInline
value class FontStyle(val value: Int) {
    companion object {
        val Normal = FontStyle(0)
        val Italic = FontStyle(1)
    }
}
