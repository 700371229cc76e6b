// Stand-in: material3 Text under its short name, called in compiled form (21 positional args) and source form.
package o0

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object V1_2 {
    /**
     * The readable Text. [color] is a packed Long or a Color; bits of [default] mark the arguments
     * left at their defaults (compiled form). Nothing is measured, so only text and modifier count.
     */
    @Composable
    @JvmStatic
    fun b(
        text: String,
        modifier: D0.o_2? = null,
        color: Any? = 0L,
        fontSize: Long = 0L,
        fontStyle: Any? = null,
        fontWeight: p1.z_2? = null,
        fontFamily: Any? = null,
        letterSpacing: Long = 0L,
        textDecoration: Any? = null,
        textAlign: Any? = null,
        lineHeight: Long = 0L,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: Any? = null,
        style: k1.J_2? = null,
        composer: r0.m_2? = null,
        changed: Int = 0,
        changed1: Int = 0,
        default: Int = 0,
    ) {
        // material3 Text would also apply colour, font, style and line limits, but all of them are
        // dropped here.
        Text(text, modifier.takeIf { (default and 2) == 0 } ?: D0.l_2.a)
    }
}
