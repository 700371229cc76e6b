// Stand-in: Compose's text style values (TextAlign, TextDirection, TextOverflow) as named values.
package androidx.compose.ui.text.style

/**
 * TextAlign and TextDirection wrap a name here, where Compose's wrap an Int.
 */
@JvmInline
value class TextAlign(val name: String) {
    companion object {
        val Start = TextAlign("Start")
        val End = TextAlign("End")
        val Center = TextAlign("Center")
        val Left = TextAlign("Left")
        val Right = TextAlign("Right")
        val Justify = TextAlign("Justify")
    }
}

@JvmInline
value class TextDirection(val name: String) {
    companion object {
        val Ltr = TextDirection("Ltr")
        val Rtl = TextDirection("Rtl")
        val Content = TextDirection("Content")
    }
}

@JvmInline
value class TextOverflow(val value: Int) {
    companion object {
        val Clip = TextOverflow(1)
        val Ellipsis = TextOverflow(2)
        val Visible = TextOverflow(3)
    }
}
